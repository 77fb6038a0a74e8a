/*
 * Builds an LN-scheme URI for a class-path resource, with a path of the "cp" segment, one segment
 * per dot-separated package part, then the resource name, and no authority, query or fragment.
 */
package ln.base_data.uri;

import ln.base_data.text.URIPathSegment;
import ln.base_data.text.URIScheme;
import ln.base_data.text.VarChar;
import ln.base_util.RegexUtil;

public class LNSchemeURIs {
    public static URIPathSegment RESOURCE_IN_CLASSPATH = URIPathSegment.valueOf("cp");

    /* Creates a {@link URI} for
     * the given resource in the given package of the class path. */
    public static URI forResourceInClassPath(Package pkg, String resourceName) {
        final String[] packageNames = RegexUtil.split(pkg.getName(), '.');
        // Two extra slots hold the "cp" prefix and the resource name, so package "a.b" with
        // "x.txt" gives cp/a/b/x.txt.
        final URIPathSegment[] pathSegments = new URIPathSegment[packageNames.length + 2];
        pathSegments[0] = RESOURCE_IN_CLASSPATH;
        for (int i=0; i<packageNames.length; i++) {
            pathSegments[i+1] = URIPathSegment.valueOf(packageNames[i]);
        }
        pathSegments[(packageNames.length) + 1] = URIPathSegment.valueOf(resourceName);
        return URI.valueOf(URIScheme.LN, URIAuthority.NIL, URIPath.valueOf(pathSegments), VarChar.NIL, VarChar.NIL);
    }
}
