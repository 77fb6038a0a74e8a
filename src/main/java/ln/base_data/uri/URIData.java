/*
 * Read-only view of a URI split into scheme, authority, path, query and fragment; each part's
 * getter is excluded from JSON, and urlEncoded returns the URI as one encoded string.
 */
package ln.base_data.uri;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ln.base_data.SortableData;
import ln.base_data.text.URIScheme;
import ln.base_data.text.VarChar;

public interface URIData<T extends URIData> extends SortableData<T> {

   @JsonIgnore
   URIScheme getScheme();

   @JsonIgnore
   URIAuthority getAuthority();

   @JsonIgnore
   URIPath getPath();

   @JsonIgnore
   VarChar getQuery();

   @JsonIgnore
   VarChar getFragment();

   String urlEncoded();
}
