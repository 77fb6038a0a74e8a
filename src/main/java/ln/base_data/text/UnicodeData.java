/*
 * Contract for sortable text values that are also CharSequences; emptiness comes from stringValue.
 */
package ln.base_data.text;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ln.base_data.SortableData;

public interface UnicodeData<T extends UnicodeData> extends SortableData<T>, CharSequence {
  
  String stringValue();
  
  @Override
  @JsonIgnore
  default boolean isEmpty(){
    return stringValue().isEmpty();
  }
}
