package ln.base_data.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import ln.base_data.Data;
import ln.base_data.locale.DisplayDataFormatContextManager;
import ln.base_lang.ErrorObject;

import org.jetbrains.annotations.NotNull;

/**
 * Sometimes, Data is attached as the {@link ln.base_lang.ErrorObject} for caught exceptions.
 * To ease the serialization of this error object, it is wrapped in this class.
 */
public final class DataErrorObject implements ErrorObject {

    /**
     * The creator parameter uses the same "data" name, so the wrapper round-trips as {"data":
     * ...}.
     */
    @JsonProperty("data")
    private final @NotNull Data<?> data;

    public @JsonCreator DataErrorObject(@JsonProperty("data") @NotNull Data<?> data) {
        this.data = data;
    }

    public @NotNull Data<?> getData() {
        return data;
    }

    /**
     * The text comes from DisplayDataFormatContextManager, not from Data's own toString.
     */
    public String stringValue() {
        return DisplayDataFormatContextManager.toDisplayString(data);
    }

    public String toString() {
        return stringValue();
    }

    /**
     * Two wrappers are equal exactly when their Data are equal, and hashCode hashes only that
     * field to stay consistent.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataErrorObject that = (DataErrorObject) o;
        return Objects.equals(this.data, that.data);
    }

    public int hashCode() {
        return Objects.hash(this.data);
    }

}
