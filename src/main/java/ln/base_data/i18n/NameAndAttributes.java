/*
 * Holds a global name plus a map of localized attributes keyed by Text, and chooses which one to
 * show from the current user data language. Every two-argument factory ends in a constructor that
 * rejects a Text.NIL key before the map is stored. Formatting, sorting and translateToName go
 * through that language lookup, whereas equality and hashing compare the global name and the whole
 * attribute map. The nested Type encodes the pair as two tokens and decodes it back through a
 * valueOf factory, so decoded maps face the same key check.
 */
package ln.base_data.i18n;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lucanet.base.collection.map.ILinkedMap;

import ln.base_collection.ReadableMap;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.ParameterCategory;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.Name;
import ln.base_data.text.NameData;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_locale.BaseLocaleManager;

import org.jetbrains.annotations.NotNull;

/**
 * Der Name eines Elements, das in beliebige, lokalisierte Attribute aufgeteilt ist. Das wichtigste dieser
 * Attribute ist das <i>globale Element Name</i> dieses {@link NameAndAttributes}. Ist noch kein benutzerlokalisiertes
 * Attribut für das Benutzerdatenlokale des aktuellen Benutzers bekannt, dient der globale Name als Rückfallwert.
 */
public final class NameAndAttributes extends AbstractSortableData<NameAndAttributes> implements NameData<NameAndAttributes> {

    private static final long serialVersionUID = 6880049412565762525L;

    public static final NameAndAttributes NIL;

    public static final Type TYPE;

    static {
        // NIL is assigned first because the Type constructor passes it to its superclass; swapping
        // these lines would give the type a null NIL value.
        NIL = new NameAndAttributes();
        TYPE = new Type();
    }

    public static NameAndAttributes valueOf(@NotNull Name globalElementName, @NotNull ILinkedMap<Text, Data> attributes) {
        return new NameAndAttributes(globalElementName, attributes);
    }

    @Deprecated
    public static NameAndAttributes valueOf(@NotNull Name globalElementName, @NotNull ReadableDataMap<Text, Data> attributes) {
        return new NameAndAttributes(globalElementName, (ILinkedMap<Text, Data>) attributes);
    }

    @Deprecated
    public static NameAndAttributes valueOf(@NotNull Name globalElementName, @NotNull ReadableMap<Text, Data> attributes) {
        return new NameAndAttributes(globalElementName, attributes);
    }

    /**
     * A NIL global name yields a new NIL-marked instance from the no-argument constructor rather
     * than the shared NIL constant; any other name gets the generic NIL attribute map.
     */
    public static NameAndAttributes valueOf(@NotNull Name globalElementName) {
        if (globalElementName.isNIL())
            return new NameAndAttributes();
        return new NameAndAttributes(globalElementName);
    }

    /**
     * Jackson factory: a null global element name maps to the shared NIL regardless of the
     * attributes.
     */
    @JsonCreator
    private static NameAndAttributes create(@JsonProperty("globalElementName") Name globalElementName, @JsonProperty("attributes") ReadableDataMap<Text, Data> attributes) {
        if (globalElementName == null)
            return NIL;
        return new NameAndAttributes(globalElementName, attributes);
    }

    @JsonProperty("globalElementName")
    private final Name globalElementName;

    @JsonProperty("attributes")
    private final ReadableDataMap<Text, Data> attributes;

    private NameAndAttributes() {
        super(NIL_INSTANCE);
        this.globalElementName = Name.NIL;
        this.attributes = ReadableDataMap.GENERIC_NIL();
    }

    private NameAndAttributes(@NotNull Name globalElementName) {
        this.globalElementName = globalElementName;
        this.attributes = ReadableDataMap.GENERIC_NIL();
    }

    private NameAndAttributes(@NotNull Name globalElementName, @NotNull ILinkedMap<Text, Data> attributes) {
        // Wraps the linked map as a ReadableDataMap and delegates, so the NIL-key check below also
        // covers this path.
        this(globalElementName, ReadableDataMap.valueOf(attributes));
    }
    private NameAndAttributes(@NotNull Name globalElementName, @NotNull ReadableDataMap<Text, Data> attributes) {
        this.globalElementName = globalElementName;
        // Every key is checked before the field is assigned, so no instance is created holding a
        // Text.NIL key; the first such key throws IllegalArgumentException.
        attributes.keys().forEach(text -> {
            if (text.isNIL()) {
                throw new IllegalArgumentException("Text.NIL is not allowed");
            }
        });
        this.attributes = attributes;
    }

    @Deprecated
    private NameAndAttributes(@NotNull Name globalElementName, @NotNull ReadableMap<Text, Data> attributes) {
        this.globalElementName = globalElementName;
        // Runs the same key check on the original map before converting it with
        // ReadableDataMap.valueOf.
        attributes.keys().forEach(text -> {
            if (text.isNIL()) {
                throw new IllegalArgumentException("Text.NIL is not allowed");
            }
        });
        this.attributes = ReadableDataMap.valueOf(attributes);
    }

    @Override
    @JsonIgnore
    public Name getGlobalName() {
        return globalElementName;
    }

    @Override
    public Name translateToName() {
        // Formats with the current data format context from BaseLocaleManager and converts the
        // text into a Name, so the result follows the language choice made in formatNotNIL.
        return Name.TYPE.convert(this.formatNotNIL(BaseLocaleManager.getDataFormatContext()));
    }

    public @NotNull Name getGlobalElementName() {
        return globalElementName;
    }

    public final @NotNull ReadableDataMap<Text, Data> getAttributes() {
        return attributes;
    }

    @Override
    public @NotNull DataType<NameAndAttributes> getDataType() {
        return TYPE;
    }

    @Override
    protected final Text formatNotNIL(DataFormatContext context) {
        // The attribute is chosen by the user data language from BaseLocaleManager, not by the
        // passed context, which only governs how the chosen value is formatted. Example: with
        // attributes {"de" -> "Haus"} and global name "House", a user data language of "de"
        // formats "Haus", while any language without an entry falls back to "House".
        Text userDataLanguage = BaseLocaleManager.get().getUserDataLanguage();
        Data value = attributes.getIfPresent(userDataLanguage);
        if (value == null) {
            value = globalElementName;
        }
        return value.format(context);
    }

    @Override
    protected final int compareToNotNIL(NameAndAttributes nameAndAttributes, DataFormatContext context) {
        // Both sides are formatted first, so ordering depends on the current user data language,
        // while equality below does not.
        return context.compareNaturalLanguageText(this.format(context), nameAndAttributes.format(context));
    }

    @Override
    protected final boolean equalsNotNIL(NameAndAttributes nameAndAttributes) {
        if (!this.globalElementName.equals(nameAndAttributes.globalElementName))
            return false;
        if (!this.attributes.equals(nameAndAttributes.attributes))
            return false;
        return true;
    }

    @Override
    protected final int hashCodeNotNIL() {
        // Combines the same two fields that equalsNotNIL compares, keeping hash codes consistent
        // with equality.
        return 31 * globalElementName.hashCode() + attributes.hashCode();
    }

    public final static class Type extends AbstractDataType<NameAndAttributes> implements NameData.NameDataType<NameAndAttributes> {

        private Type() {
            super(405, NIL, ParameterCategory.STRING);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Name und Attribute");
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.DICTIONARY_16;
        }

        @Override
        protected final String encodeNotNIL(@NotNull NameAndAttributes nameAndAttributes) {
            // Writes the global name's encoding and the attribute map's encoding as two tokens in
            // that order, which decodeNotNIL reads back by position.
            return TokenEncodings.encodeTokens(
                    nameAndAttributes.getGlobalElementName().encode(),
                    nameAndAttributes.getAttributes().encode()
            );
        }

        @Override
        protected NameAndAttributes decodeNotNIL(String encodedData) throws DecodingException {
            String[] tokens = TokenEncodings.decodeTokens(encodedData, 2);
            // Attributes are decoded with Text keys and Data values, and the rebuilt map passes
            // through the factory's NIL-key check.
            return NameAndAttributes.valueOf(
                    Name.TYPE.decode(tokens[0]),
                    ReadableDataMap.TYPE.decodeGeneric(tokens[1], Text.class, Data.class)
            );
        }
    }
}
