/*
 * Describes a table's columns as an ordered array of ReadableColumnDefinition values, kept as an
 * immutable data value with a JSON property "columnDefinitions" and a token-string encoding of one
 * token per column. valueOf checks for NIL columns only through an assert, while tryValueOf always
 * checks and throws InvalidDataException. ReadableTable keeps one of these as its definition and
 * encodes it as its first token.
 */
package ln.base_data.collection;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.modeling.table.TableDefinition;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_util.EqualsAndHashCodeUtil;

import org.jetbrains.annotations.NotNull;

public final class ReadableTableDefinition extends AbstractUnsortableData<ReadableTableDefinition> implements TableDefinition {

    public static ReadableTableDefinition valueOf(@NotNull ReadableColumnDefinition... columnDefinitions) {
        return new ReadableTableDefinition(columnDefinitions);
    }

    /**
     * Throws InvalidDataException if any column definition is NIL; an empty array passes and gives
     * a non-NIL definition with zero columns.
     */
    public static ReadableTableDefinition tryValueOf(@NotNull ReadableColumnDefinition... columnDefinitions) throws InvalidDataException {
        return new ReadableTableDefinition(VALIDATE, columnDefinitions);
    }

    @JsonCreator
    private static ReadableTableDefinition fromJson(
        @JsonProperty("columnDefinitions")
        ReadableColumnDefinition[] columnDefinitions
    ) {
        // Only a missing or null "columnDefinitions" property gives NIL; an empty JSON array gives
        // a zero-column definition.
        if (columnDefinitions == null) {
            return NIL;
        }
        return ReadableTableDefinition.valueOf(columnDefinitions);
    }

    private static final long serialVersionUID = -2491351402473354082L;

    public static final ReadableTableDefinition NIL = new ReadableTableDefinition();
    public static final Type TYPE = new Type();

    @JsonProperty("columnDefinitions")
    private final ReadableColumnDefinition[] columnDefinitions;

    private ReadableTableDefinition() {
        super(NIL_INSTANCE);
        this.columnDefinitions = new ReadableColumnDefinition[0];
    }

    private ReadableTableDefinition(ReadableColumnDefinition... columnDefinitions) {
        // Runs only with assertions enabled; without them NIL columns are stored unchecked. The
        // array is copied so the caller can reuse its own array afterwards.
        assert areColumnsValid(columnDefinitions);
        this.columnDefinitions = Arrays.copyOf(columnDefinitions, columnDefinitions.length);
    }

    private ReadableTableDefinition(AbstractData.ValidationStrategy strategy, ReadableColumnDefinition... columnDefinitions) throws InvalidDataException {
        super(strategy);
        if (!areColumnsValid(columnDefinitions)) {
            throw InvalidDataException.illegalArguments("columnDefinition must not be NIL!");
        }
        this.columnDefinitions = Arrays.copyOf(columnDefinitions, columnDefinitions.length);
    }

    /**
     * Returns false at the first NIL column; no other property of the columns is checked, and an
     * empty array returns true.
     */
    private static boolean areColumnsValid(ReadableColumnDefinition[] columnDefinitions) {
        for (ReadableColumnDefinition columnDefinition : columnDefinitions) {
            if (columnDefinition.isNIL()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public DataType<ReadableTableDefinition> getDataType() {
        return TYPE;
    }

    @Override
    @JsonIgnore
    public int getColumnCount() {
        return columnDefinitions.length;
    }

    @Override
    public ReadableColumnDefinition getColumnDefinition(int n) {
        // Index n is zero-based; values outside 0 to getColumnCount() - 1 throw
        // ArrayIndexOutOfBoundsException.
        return columnDefinitions[n];
    }

    @Override
    protected boolean equalsNotNIL(ReadableTableDefinition other) {
        return EqualsAndHashCodeUtil.equals(columnDefinitions, other.columnDefinitions);
    }

    @Override
    protected int hashCodeNotNIL() {
        return 0;
    }

    public static final class Type extends AbstractDataType<ReadableTableDefinition> {

        private Type() {
            super(253, ReadableTableDefinition.NIL, ParameterCategory.NONE);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Tabellendefinition");
        }

        @Override
        protected String encodeNotNIL(ReadableTableDefinition object) {
            // Column order is kept: column i becomes token i, and decodeNotNIL rebuilds the array
            // in that same order.
            final String[] columns = new String[object.columnDefinitions.length];
            for (int i = 0; i < object.columnDefinitions.length; i++) {
                columns[i] = object.columnDefinitions[i].encode();
            }
            return TokenEncodings.encodeTokens(columns);
        }

        @Override
        protected ReadableTableDefinition decodeNotNIL(String str) throws DecodingException, InvalidDataException {
            final String[] tokens = TokenEncodings.decodeTokens(str);
            // Zero tokens produce a zero-column definition, not NIL; each token is decoded with
            // the column definition type, and the result goes through the assert-only valueOf.
            final ReadableColumnDefinition[] definitions = new ReadableColumnDefinition[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                definitions[i] = ReadableColumnDefinition.TYPE.decode(tokens[i]);
            }
            return ReadableTableDefinition.valueOf(definitions);
        }
    }
}
