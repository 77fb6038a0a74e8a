/*
 * Immutable description of one table column, holding the column's data type, ID, display name,
 * primary-key flag and hint, usable as a sortable data value. Instances come from valueOf
 * (assertion check only), from tryValueOf (throws InvalidDataException when the ID or name is
 * NIL), from Jackson through fromSerialized, or from the nested Type's token decoding. A shared
 * NIL instance stands for the absent definition. Jackson writes the data type as an integer
 * through getDataTypeId and reads it back in fromSerialized, while the token form encodes the same
 * five fields in a fixed order.
 */
package ln.base_data.collection;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.DataType;
import ln.base_data.DataUtils;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.modeling.table.ColumnDefinition;
import ln.base_data.other.Bool;
import ln.base_data.other.UserDefinedDataType;
import ln.base_data.text.ID;
import ln.base_data.text.Identifier;
import ln.base_data.text.Name;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_util.EqualsAndHashCodeUtil;

import org.jetbrains.annotations.NotNull;

public final class ReadableColumnDefinition
        extends AbstractSortableData<ReadableColumnDefinition>
        implements ColumnDefinition {

    private static final long serialVersionUID = 5876766272425226877L;

    /**
     * Must stay declared before TYPE: the Type constructor passes NIL to its superclass, and
     * static fields initialize in textual order, so swapping them would hand it null.
     */
    public static final ReadableColumnDefinition NIL = new ReadableColumnDefinition();
    public static final ReadableColumnDefinition.Type TYPE = new ReadableColumnDefinition.Type();


    static public ReadableColumnDefinition valueOf(@NotNull DataType dataType, @NotNull ID columnId, @NotNull Name displayName,
                                                   boolean primaryKey, @NotNull Hint hint) {
        return new ReadableColumnDefinition(dataType, columnId, displayName, primaryKey, hint);
    }
    /**
     * Unlike valueOf, this passes VALIDATE to the checking constructor, so a NIL ID or display
     * name raises InvalidDataException instead of only tripping an assertion.
     */
    static public ReadableColumnDefinition tryValueOf(@NotNull DataType dataType, @NotNull ID columnId, @NotNull Name displayName,
                                                      boolean primaryKey, @NotNull Hint hint) throws InvalidDataException {
        return new ReadableColumnDefinition(dataType, columnId, displayName, primaryKey, hint, VALIDATE);
    }

    @SuppressWarnings("UnusedDeclaration")
    @JsonCreator
    static private ReadableColumnDefinition fromSerialized(@JsonProperty("dataType") Integer dataTypeId,
                                                           @JsonProperty("id") ID columnId,
                                                           @JsonProperty("displayName") Name displayName,
                                                           @JsonProperty("primaryKey") boolean primaryKey,
                                                           @JsonProperty("hint") Hint hint) {
        // A missing dataType property yields NIL. Otherwise DataUtils.getDataType turns the
        // integer into a DataType, and everything else goes through valueOf.
        return dataTypeId == null ? NIL : valueOf(DataUtils.getDataType(dataTypeId.intValue()), columnId, displayName, primaryKey, hint);
    }


    /**
     * Kept out of Jackson's field mapping because the dataType property is written as an integer
     * by getDataTypeId and read in fromSerialized.
     */
    @JsonIgnore  // using custom methods
    private final DataType dataType;

    @JsonProperty("id")
    private final ID columnId;

    @JsonProperty("displayName")
    private final Name displayName;

    @JsonProperty("primaryKey")
    private final boolean primaryKey;

    @JsonProperty("hint")
    private final Hint hint;


    private ReadableColumnDefinition() {
        super(NIL_INSTANCE);
        // NIL holds placeholder values (Text type, NIL ID and name, no hint) rather than nulls, so
        // its getters return usable objects.
        this.dataType = Text.TYPE;
        this.columnId = ID.NIL;
        this.displayName = Name.NIL;
        this.primaryKey = false;
        this.hint = Hint.NONE;
    }

    private ReadableColumnDefinition(DataType dataType, ID columnId, Name displayName, boolean primaryKey, Hint hint) {
        // Checked only when the JVM runs with assertions enabled; otherwise a NIL ID or name is
        // stored as given.
        assert bothPresent(columnId, displayName);
        this.dataType = dataType;
        this.columnId = columnId;
        this.displayName = displayName;
        this.primaryKey = primaryKey;
        this.hint = hint;
    }

    private ReadableColumnDefinition(DataType dataType, ID columnId, Name displayName, boolean primaryKey, Hint hint,
                                     AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(validationStrategy);
        // Throws regardless of which strategy was passed; the strategy itself is only handed to
        // the superclass.
        if (!bothPresent(columnId, displayName)) throw InvalidDataException.illegalArguments("ID and displayName must not be NIL!");
        this.dataType = dataType;
        this.columnId = columnId;
        this.displayName = displayName;
        this.primaryKey = primaryKey;
        this.hint = hint;
    }

    static private boolean bothPresent(ID columnId, Name displayName) {
        return !columnId.isNIL() && !displayName.isNIL();
    }


    public DataType<ReadableColumnDefinition> getDataType() {
        return TYPE;
    }

    public UserDefinedDataType getColumnDataType() {
        return UserDefinedDataType.valueOf(dataType);
    }

    public ID getID() {
        return columnId;
    }

    /**Returns the ID converted to an Identifier.*/
    public Identifier getIdentifier() {
        return Identifier.TYPE.convert(columnId);
    }

    public Name getName() {
        return displayName;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public Hint getHint() {
        return hint;
    }


    @Override
    protected int compareToNotNIL(ReadableColumnDefinition rhs, DataFormatContext locale) {
        // Orders first by the primary-key flag compared as Bool, then by display name under the
        // context's natural-language comparison. ID, data type and hint take no part, so two
        // definitions that differ only there compare as 0.
        int primaryCmp = Bool.valueOf(primaryKey).compareTo(Bool.valueOf(rhs.primaryKey));
        if (primaryCmp != 0) return primaryCmp;
        return locale.compareNaturalLanguageText(displayName, rhs.displayName);
    }

    @Override
    protected boolean equalsNotNIL(ReadableColumnDefinition rhs) {
        return primaryKey == rhs.primaryKey && columnId.equals(rhs.columnId) && dataType.equals(rhs.dataType) &&
                displayName.equals(rhs.displayName) && hint.equals(rhs.hint);
    }

    @Override
    protected int hashCodeNotNIL() {
        // Folds the same five fields as equalsNotNIL with a multiply-by-31 chain in the order
        // primaryKey, ID, data type, name, hint, so equal definitions hash alike.
        return (((EqualsAndHashCodeUtil.toHashCode(primaryKey) * 31 + columnId.hashCode()) * 31 + dataType.hashCode()) * 31 + displayName.hashCode()) * 31 + hint.hashCode();
    }


    @SuppressWarnings("UnusedDeclaration")
    @JsonProperty("dataType")
    private int getDataTypeId() {
        // Serialized under the property dataType; fromSerialized reads this number back.
        return dataType.getEncoderID();
    }


    static public final class Type extends AbstractDataType<ReadableColumnDefinition> {

        private Type() {
            // Registers NIL as the nil value, which is why NIL must already be initialized when
            // TYPE is created.
            super(250, NIL, ParameterCategory.NONE);
        }

        public UIName getUIName() {
            return UIName.DE("Tabellendefinition");
        }

        @Override
        protected String encodeNotNIL(ReadableColumnDefinition readableColumnDefinition) {
            // Writes exactly five tokens in the order data type, ID, name, primary-key flag as
            // Bool, hint enum name. decodeNotNIL reads them back by position, so both sides must
            // change together.
            return TokenEncodings.encodeTokens(
                    DataUtils.encodeDataType(readableColumnDefinition.dataType),
                    readableColumnDefinition.getID().encode(),
                    readableColumnDefinition.getName().encode(),
                    Bool.valueOf(readableColumnDefinition.isPrimaryKey()).encode(),
                    readableColumnDefinition.getHint().name()
            );
        }

        @Override
        protected ReadableColumnDefinition decodeNotNIL(String encodedToken) throws DecodingException, InvalidDataException {
            // The count 5 matches the token list written by encodeNotNIL.
            String[] tokens = TokenEncodings.decodeTokens(encodedToken, 5);
            DataType dataType = DataUtils.decodeDataType(tokens[0]);
            ID id = ID.TYPE.decode(tokens[1]);
            Name name = Name.TYPE.decode(tokens[2]);
            boolean primaryKey = Bool.TYPE.decode(tokens[3]).booleanValue();
            Hint hint;
            // Hint.valueOf throws IllegalArgumentException for an unknown constant name; it is
            // rewrapped so callers see a DecodingException carrying the whole token.
            try {
                hint = Hint.valueOf(tokens[4]);
            } catch (IllegalArgumentException iae) {
                throw DecodingException.notDecodable(encodedToken, iae);
            }
            // Built through valueOf, not tryValueOf, so no InvalidDataException is raised here for
            // a NIL ID or name.
            return ReadableColumnDefinition.valueOf(dataType, id, name, primaryKey, hint);
        }

    }

}
