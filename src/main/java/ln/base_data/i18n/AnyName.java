/*
 * Wraps one of three name kinds behind a single data type and records which kind it holds in an
 * InternalType tag taken from the wrapped value's DataType. The typed getters and the enum's
 * getter functions use that tag to hand the wrapped value back, returning the requested kind's NIL
 * when the kinds differ. Formatting and sorting delegate to the wrapped name. The nested Type
 * writes a kind tag followed by the wrapped value's own encoding, and when decoding it picks the
 * decoder from that tag.
 */
package ln.base_data.i18n;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.function.Function;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.other.Unknown;
import ln.base_data.text.Name;
import ln.base_data.text.NameData;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

import org.jetbrains.annotations.NotNull;

/**
 * Speichert Daten in einem beliebigen Namens-Datentyp, derzeit entweder {@link Name}, {@link UIName}
 * oder {@link NameAndAttributes}.
 *
 * {@link #equals(Object)} compares the wrapped name, while sorting compares the formatted text.
 */
public final class AnyName extends AbstractSortableData<AnyName> {

    private static final long serialVersionUID = -4649353086172860756L;

    public static final AnyName NIL;

    public static final Type TYPE;

    static {
        // NIL must be assigned before TYPE because the Type constructor passes NIL to its
        // superclass; swapping these lines would hand it null.
        NIL = new AnyName();
        TYPE = new Type();
    }

    public static AnyName valueOf(@NotNull NameData data) {
        return new AnyName(data);
    }

    /**
     * Jackson uses this factory: a missing or null "name" property yields the shared NIL instead
     * of a wrapper around null.
     */
    @JsonCreator
    private static AnyName valueOfNullable(@JsonProperty("name") NameData nameData) {
        if (nameData == null)
            return AnyName.NIL;
        else
            return valueOf(nameData);
    }

    /**
     * Not serialized; the private constructor recomputes it from the wrapped value's DataType
     * during deserialization.
     */
    @JsonIgnore
    private final InternalType internalType;
    @JsonProperty("name")
    private final NameData name;

    /**
     * Builds the single NIL instance; name is set to Name.NIL so the field is not null even for
     * NIL.
     */
    private AnyName() {
        super(NIL_INSTANCE);
        this.internalType = InternalType.NIL;
        this.name = Name.NIL;
    }

    /**
     * Classification compares DataType identity: Name.TYPE maps to NAME, UIName.TYPE maps to
     * UI_NAME, and every other type maps to NAME_AND_ATTRIBUTES, so this constructor never
     * produces the NIL tag.
     */
    private AnyName(@NotNull NameData nameData) {
        DataType type = nameData.getDataType();
        if (type == Name.TYPE)
            internalType = InternalType.NAME;
        else if (type == UIName.TYPE)
            internalType = InternalType.UI_NAME;
        else
            internalType = InternalType.NAME_AND_ATTRIBUTES;
        this.name = nameData;
    }

    @JsonIgnore
    public @NotNull InternalType getInternalType() {
        return internalType;
    }

    /**
     * Returns the wrapped Name only when the tag is NAME; otherwise it returns Name.NIL rather
     * than casting. The next two getters follow the same rule.
     */
    @JsonIgnore
    public @NotNull Name getName() {
        return internalType == InternalType.NAME ? (Name) this.name : Name.NIL;
    }

    @JsonIgnore
    public @NotNull UIName getUIName() {
        return internalType == InternalType.UI_NAME ? (UIName) this.name : UIName.NIL;
    }

    @JsonIgnore
    public @NotNull NameAndAttributes getNameAndAttributes() {
        return internalType == InternalType.NAME_AND_ATTRIBUTES ? (NameAndAttributes) this.name : NameAndAttributes.NIL;
    }

    /**
     * Get the internal name of this {@link AnyName}.
     * @return The name of this {@link AnyName}. One of Name, UIName or NameAndAttributes.
     */
    @JsonIgnore
    public @NotNull Data getInternalValue() {
        // Dispatches through the enum's getter function, which yields Unknown.NIL for the NIL tag.
        return internalType.getInternalData(this);
    }

    @Override
    public @NotNull DataType<AnyName> getDataType() {
        return TYPE;
    }

    @Override
    protected int compareToNotNIL(AnyName anyName, DataFormatContext context) {
        // Compares the formatted texts using the context's natural-language comparison, so
        // wrappers of different kinds can still be ordered against each other.
        return context.compareNaturalLanguageText(this.format(context), anyName.format(context));
    }

    @Override
    protected boolean equalsNotNIL(AnyName anyName) {
        // Equality and the hash below use only the wrapped name and so stay consistent; the tag is
        // derived from the name and need not be compared.
        return this.name.equals(anyName.name);
    }

    @Override
    protected int hashCodeNotNIL() {
        return name.hashCode();
    }

    @Override
    protected Text formatNotNIL(DataFormatContext context) {
        return name.format(context);
    }

    /**
     * Each constant bundles the DataType it stands for, a function that reads that kind out of an
     * AnyName, and a function that wraps a value of that kind back into an AnyName.
     */
    public enum InternalType {
        NIL(Unknown.TYPE, anyName -> Unknown.NIL, data -> AnyName.NIL),
        NAME(Name.TYPE, AnyName::getName, data -> AnyName.valueOf(((Name) data))),
        UI_NAME(UIName.TYPE, AnyName::getUIName, data -> AnyName.valueOf((UIName) data)),
        NAME_AND_ATTRIBUTES(NameAndAttributes.TYPE, AnyName::getNameAndAttributes, data -> AnyName.valueOf((NameAndAttributes) data)),
        ;

        private final DataType<? extends Data> dataType;
        private final Function<AnyName, ? extends Data> nameGetter;
        private final Function<Data, AnyName> dataWrapper;

        InternalType(DataType<? extends Data> dataType, Function<AnyName, Data> dataExtractor, Function<Data, AnyName> dataWrapper) {
            this.dataType = dataType;
            this.nameGetter = dataExtractor;
            this.dataWrapper = dataWrapper;
        }

        public @NotNull DataType<?> getType() {
            return dataType;
        }

        public @NotNull Data<?> getInternalData(@NotNull AnyName anyName) {
            return nameGetter.apply(anyName);
        }

        public @NotNull AnyName build(@NotNull Data data) {
            // Rejects data whose DataType differs from this constant's. For example, NAME.build
            // with a UIName throws IllegalArgumentException before the wrapper's cast is reached.
            if (!data.getDataType().equals(this.dataType))
                throw new IllegalArgumentException("Type of internalValue does not match!");
            return dataWrapper.apply(data);
        }
    }

    public final static class Type extends AbstractDataType<AnyName> {

        private Type() {
            super(406, NIL, ParameterCategory.STRING);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Lokalisierbarer Name");
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.DICTIONARY_16;
        }

        @Override
        protected String encodeNotNIL(@NotNull AnyName anyName) {
            // Example: a wrapped UIName is written as the tokens "UIName" and the UIName's own
            // encoding.
            String typeTag = typeTag(anyName.internalType);
            return TokenEncodings.encodeTokens(
                    typeTag,
                    anyName.name.encode()
            );
        }

        @Override
        protected AnyName decodeNotNIL(String encodedData) throws DecodingException, InvalidDataException {
            // Splits the input into two tokens by position: first the kind tag, then the wrapped
            // value's encoding.
            String[] tokens = TokenEncodings.decodeTokens(encodedData, 2);
            String typeTag = tokens[0];
            String data = tokens[1];

            switch (typeTag) {
                case NAME_TAG:
                    // Name payloads go through Name.tryValueOf, while the other two kinds use
                    // their own type's decode.
                    return AnyName.valueOf(Name.tryValueOf(data));
                case UI_NAME_TAG:
                    return AnyName.valueOf(UIName.TYPE.decode(data));
                case NAMES_AND_ATTRIBUTES_TAG:
                    return AnyName.valueOf(NameAndAttributes.TYPE.decode(data));
                // Any tag other than the three constants below makes the whole input invalid.
                default:
                    throw InvalidDataException.illegalArguments(encodedData);
            }
        }

        private String typeTag(InternalType internalType) {
            if (internalType == InternalType.NAME)
                return NAME_TAG;
            else if (internalType == InternalType.UI_NAME)
                return UI_NAME_TAG;
            else
                return NAMES_AND_ATTRIBUTES_TAG;
        }

        private static final String NAME_TAG = "Name";
        private static final String UI_NAME_TAG = "UIName";
        private static final String NAMES_AND_ATTRIBUTES_TAG = "NamesAndAttributes";
    }
}
