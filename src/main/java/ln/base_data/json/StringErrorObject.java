package ln.base_data.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_lang.ErrorObject;

import org.jetbrains.annotations.NotNull;

/**
 * Sometimes, a string is attached as the {@link ln.base_lang.ErrorObject} for caught exceptions.
 * To ease the serialization of this error object, it is wrapped in this class.
 */
public final class StringErrorObject implements ErrorObject {

    /**
     * The field and the creator parameter share the name "value", so the wrapper round-trips as
     * {"value": ...}.
     */
    @JsonProperty("value")
    private final @NotNull String value;

    public @JsonCreator StringErrorObject(@JsonProperty("value") @NotNull String value) {
        this.value = value;
    }

    public @NotNull String getValue() {
        return value;
    }

    public String stringValue() {
        return value;
    }

    /**
     * No equals or hashCode is defined, so two wrappers with equal strings are not equal.
     */
    public String toString() {
        return stringValue();
    }

}
