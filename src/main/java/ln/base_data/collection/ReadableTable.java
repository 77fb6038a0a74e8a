/*
 * Holds a table definition plus an array of rows as one immutable data value, with JSON properties
 * "tableDefinition" and "rows" and a token-string encoding. valueOf checks definition and rows
 * only through an assert, whereas tryValueOf runs the same check every time and throws
 * InvalidDataException. In the string form the first token carries the definition and each
 * following token carries one row, so decoding relies on that order.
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
import ln.base_data.modeling.table.DefaultRowIterator;
import ln.base_data.modeling.table.RowIterator;
import ln.base_data.modeling.table.Table;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_util.EqualsAndHashCodeUtil;

import org.jetbrains.annotations.NotNull;

public final class ReadableTable extends AbstractUnsortableData<ReadableTable> implements Table<ReadableRow> {

    public static ReadableTable valueOf(@NotNull ReadableTableDefinition definition, @NotNull ReadableRow... rows) {
        return new ReadableTable(definition, rows);
    }

    /**
     * Use this for inputs that are not known to be valid: a NIL definition or any NIL row throws
     * InvalidDataException, even with assertions disabled.
     */
    public static ReadableTable tryValueOf(@NotNull ReadableTableDefinition definition, @NotNull ReadableRow... rows) throws InvalidDataException {
        return new ReadableTable(VALIDATE, definition, rows);
    }

    @JsonCreator
    private static ReadableTable fromJson(
        @JsonProperty("tableDefinition")
        ReadableTableDefinition tableDefinition,
        @JsonProperty("rows")
        ReadableRow[] rows
    ) {
        // A missing definition yields NIL even when rows are present; missing rows become an empty
        // array, giving a table with zero rows.
        if (tableDefinition == null) {
            return NIL;
        }
        return ReadableTable.valueOf(tableDefinition, rows == null ? new ReadableRow[0] : rows);
    }

    private static final long serialVersionUID = 2574684190549034248L;

    public static final ReadableTable NIL = new ReadableTable();
    public static final Type TYPE = new Type();

    @JsonProperty("tableDefinition")
    private final ReadableTableDefinition definition;

    @JsonProperty("rows")
    private final ReadableRow[] rows;

    /**
     * Builds the NIL singleton with the NIL definition and no rows, so getRowCount returns 0 on
     * it.
     */
    private ReadableTable() {
        super(NIL_INSTANCE);
        this.definition = ReadableTableDefinition.NIL;
        this.rows = new ReadableRow[0];
    }

    private ReadableTable(ReadableTableDefinition definition, ReadableRow... rows) {
        // The check runs only when the JVM has assertions enabled; otherwise a NIL definition or
        // NIL rows are stored as given.
        assert areRowsValid(definition, rows);
        this.definition = definition;
        // Copying the array keeps later writes to the caller's array from changing this table; the
        // row objects themselves are shared.
        this.rows = Arrays.copyOf(rows, rows.length);
    }

    private ReadableTable(AbstractData.ValidationStrategy strategy, ReadableTableDefinition definition, ReadableRow... rows) throws InvalidDataException {
        super(strategy);
        if (!areRowsValid(definition, rows)) {
            throw InvalidDataException.illegalArguments("ReadableTableDefinition and ReadableRows must not be NIL!");
        }
        this.definition = definition;
        this.rows = Arrays.copyOf(rows, rows.length);
    }

    /**
     * An empty rows array passes as long as the definition is not NIL; row column counts are not
     * compared with the definition.
     */
    private static boolean areRowsValid(ReadableTableDefinition definition, ReadableRow[] rows) {
        if (definition.isNIL()) {
            return false;
        }
        for (ReadableRow readableRow : rows) {
            if (readableRow.isNIL()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public DataType<ReadableTable> getDataType() {
        return TYPE;
    }

    @Override
    public ReadableTableDefinition getTableDefinition() {
        return definition;
    }

    @Override
    @JsonIgnore
    public int getRowCount() {
        return rows.length;
    }

    @Override
    public ReadableRow getRow(int n) {
        return rows[n];
    }

    @Override
    public RowIterator<ReadableRow> iterator() {
        // Rows are handed out in index order through a list view over the internal array, paired
        // with the definition.
        return new DefaultRowIterator<>(definition, Arrays.asList(rows).iterator());
    }

    @Override
    protected boolean equalsNotNIL(ReadableTable other) {
        return definition.equals(other.definition) && EqualsAndHashCodeUtil.equals(rows, other.rows);
    }

    @Override
    protected int hashCodeNotNIL() {
        return 0;
    }


    public static final class Type extends AbstractDataType<ReadableTable> {

        private Type() {
            super(252, ReadableTable.NIL, ParameterCategory.NONE);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Tabelle (DE:Darstellung)");
        }

        @Override
        protected String encodeNotNIL(ReadableTable object) {
            // One extra slot holds the definition: a table with two rows encodes to three tokens,
            // definition first.
            final String[] values = new String[object.getRowCount() + 1];
            values[0] = object.definition.encode();
            for (int i = 0; i < object.getRowCount(); i++) {
                values[i + 1] = object.rows[i].encode();
            }
            return TokenEncodings.encodeTokens(values);
        }

        @Override
        protected ReadableTable decodeNotNIL(String str) throws DecodingException {
            final String[] tokens = TokenEncodings.decodeTokens(str);
            // A string with zero tokens holds no definition and is rejected; a single token yields
            // a table with no rows.
            if (tokens.length > 0) {
                final ReadableTableDefinition tableDefinition = ReadableTableDefinition.TYPE.decode(tokens[0]);
                ReadableRow[] rows = new ReadableRow[tokens.length - 1];
                for (int i = 1; i < tokens.length; i++) {
                    rows[i - 1] = ReadableRow.TYPE.decode(tokens[i]);
                }
                // The decoded parts go through valueOf, so NIL parts are caught only by the
                // assert.
                return ReadableTable.valueOf(tableDefinition, rows);
            }
            throw DecodingException.notDecodable(str);
        }
    }
}
