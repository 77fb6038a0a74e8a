/*
 * Wraps an ordered list of Data column values as one immutable data value that can be encoded to a
 * token string, decoded back, and exchanged as JSON under a "values" property. Factories and the
 * JSON creator wrap an IList, while the nested Type turns each value into one token in column
 * order and rebuilds the list from those tokens.
 */
package ln.base_data.collection;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lucanet.base.collection.list.IList;
import com.lucanet.base.collection.list.IListBuilder;

import ln.base_collection.ReadableList;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.modeling.table.Row;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;
import ln.base_encode.TokenEncodings;

public final class ReadableRow extends AbstractUnsortableData<ReadableRow> implements Row {

    public static ReadableRow valueOf(IList<Data> recordData) {
        return new ReadableRow(recordData);
    }

    /**
     * Accepts the older ReadableList form; its elements are gathered into a new IList through
     * IList.ofAll before wrapping.
     */
    @Deprecated
    public static ReadableRow valueOf(ReadableList<Data> recordData) {
        return new ReadableRow(IList.ofAll(recordData));
    }

    @JsonCreator
    private static ReadableRow fromJson(
        @JsonProperty("values")
        ReadableDataList<Data> values
    ) {

        // A JSON object whose "values" is missing or null maps to the shared NIL row, not to an
        // empty non-NIL row.
        if (values == null) {
            return NIL;
        }

        return ReadableRow.valueOf(values);
    }

    private static final long serialVersionUID = -5875276325763029024L;

    public static final ReadableRow NIL = new ReadableRow();
    public static final Type TYPE = new Type();

    @JsonIgnore
    private final IList<Data> values;

    /**
     * Builds the NIL singleton: NIL_INSTANCE goes to the super constructor and an empty list is
     * kept, so getColumnCount returns 0 on it.
     */
    private ReadableRow() {
        super(NIL_INSTANCE);
        this.values = IList.of();
    }

    private ReadableRow(IList<Data> values) {
        this.values = values;
    }

    @Override
    public DataType<ReadableRow> getDataType() {
        return TYPE;
    }

    @Override
    @JsonIgnore
    public int getColumnCount() {
        return values.size();
    }

    @Override
    public Data getColumnData(int n) {
        return values.get(n);
    }

    @Override
    protected boolean equalsNotNIL(ReadableRow other) {
        return values.equals(other.values);
    }

    @Override
    protected int hashCodeNotNIL() {
        return values.hashCode();
    }

    /**
     * The values field is hidden from Jackson, so this private getter writes the "values" property
     * that fromJson reads back.
     */
    @JsonProperty("values")
    private ReadableDataList<Data> getValues() {
        return ReadableDataList.valueOf(values);
    }

    public static final class Type extends AbstractDataType<ReadableRow> {

        private Type() {
            super(251, ReadableRow.NIL, ParameterCategory.NONE);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Datensatz");
        }

        @Override
        protected String encodeNotNIL(ReadableRow object) {
            // Each column value becomes one token in column order; a row of three values yields
            // three tokens, which encodeTokens joins into one string.
            final String[] values = new String[object.values.size()];
            for (int i = 0; i < object.values.size(); i++) {
                Data recordData = object.values.get(i);
                values[i] = recordData.encodeObject();
            }
            return TokenEncodings.encodeTokens(values);
        }

        @Override
        protected ReadableRow decodeNotNIL(String str) throws DecodingException {
            final String[] tokens = TokenEncodings.decodeTokens(str);
            // Tokens are decoded in order, so column n of the result comes from token n; each is
            // decoded as plain Data.
            final IListBuilder<Data> builder = IListBuilder.ofInitialCapacity(tokens.length);
            for (String valueStr : tokens) {
                final Data value = Encodings.decodeObject(valueStr, Data.class);
                builder.inject(value);
            }
            return ReadableRow.valueOf(builder.build());
        }
    }
}
