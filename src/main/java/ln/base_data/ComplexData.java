/*
 * Data that can report whether its configuration is valid, with that check kept out of JSON.
 */
package ln.base_data;

import com.fasterxml.jackson.annotation.JsonIgnore;

@Deprecated
public interface ComplexData<T extends Data> extends Data<T> {

    @JsonIgnore
    boolean isValidConfiguration();

}
