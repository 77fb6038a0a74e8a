/*
 * Holds one piece of text in several languages, keyed by LanguageTag, plus named parameters whose
 * values are spliced into whichever text is chosen. Formatting goes through formatForLanguage,
 * which picks a text for the context's language and may format it, then through replaceParameters,
 * which renders each parameter with translateParameter. Equality, hashing and ordering come from
 * the two maps or from the formatted output. The nested LocalizedDataType encodes both maps as two
 * tokens and decodes them back through the subclass's create. LocalizedDataDecoder reads the same
 * two-token form but rewrites English and regional German entries before creating the value.
 */
package ln.base_data.i18n;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lucanet.base.collection.list.IList;
import com.lucanet.base.collection.map.ILinkedMapBuilder;
import com.lucanet.base.collection.map.RMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.Data;
import ln.base_data.ParameterCategory;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.decode.DataDecoder;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_data.locale.UILanguages;
import ln.base_data.other.Symbol;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_data.text.TextBlock;
import ln.base_data.text.UnicodeData;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

import org.jetbrains.annotations.NotNull;

abstract class LocalizedUnicodeData<DT extends LocalizedUnicodeData, T extends UnicodeData> extends AbstractSortableData<DT> implements UIUnicodeData<DT, T> {

    private static final long serialVersionUID = 4824889892698932940L;

    /**
     * Maps each language to its text; formatForLanguage's fallback steps walk this map in its
     * iteration order.
     */
    @JsonProperty("texts")
    private final ReadableDataMap<LanguageTag, T> localizedTexts;
    /**
     * Maps each placeholder key to the value that replaces it in the chosen text on output.
     */
    @JsonProperty("parameters")
    private final ReadableDataMap<Text, Data> parameters;

    /**
     * Builds the NIL value, with both maps set to the generic NIL map.
     */
    LocalizedUnicodeData() {
        super(NIL_INSTANCE);
        this.localizedTexts = ReadableDataMap.GENERIC_NIL();
        this.parameters = ReadableDataMap.GENERIC_NIL();
    }

    LocalizedUnicodeData(final LanguageTag languageTag, final T text) {
        this.localizedTexts = singleTextMap(languageTag, text);
        this.parameters = ReadableDataMap.GENERIC_NIL();
    }

    LocalizedUnicodeData(final ReadableDataMap<LanguageTag, T> localizedTexts, final ReadableDataMap<Text, Data> parameters) {
        this.localizedTexts = localizedTexts;
        this.parameters = parameters;
    }

    @Override
    @JsonIgnore
    public final ReadableDataMap<LanguageTag, T> getLocalizedTexts() {
        return localizedTexts;
    }

    /**
     * Gives false for an empty map and for a map whose texts are all NIL.
     */
    @JsonIgnore
    public final boolean hasAtLeastOneNotNILValue() {
        if (localizedTexts.isEmpty()) {
            return false;
        }

        for (final UnicodeData unicodeData : localizedTexts.values()) {
            if (!unicodeData.isNIL()) {
                return true;
            }
        }

        return false;
    }

    @Override
    @JsonIgnore
    public final ReadableDataMap<Text, Data> getParameters() {
        return parameters;
    }

    /**
     * Already a Data, so both toData variants return this same instance and ignore the context.
     */
    @Override
    @NotNull
    public Data toData() {
        return this;
    }

    @Override
    @NotNull
    public Data toData(@NotNull final DataFormatContext context) {
        return this;
    }

    @Override
    @NotNull
    public abstract T translate(@NotNull final DataFormatContext context);

    /**
     * Output always has its parameters replaced, because this passes true to formatForLanguage.
     */
    @Override
    protected final Text formatNotNIL(final DataFormatContext context) {
        return Text.valueOf(formatForLanguage(context, true));
    }

    /**
     * Picks the text in three stages. First, an entry for the exact context language is used; if
     * its language code equals de_DE's, a non-NIL UI translation from the context replaces it.
     * Second, each entry in map order is passed to context.translateUI with its own tag, and the
     * first non-NIL result wins. Last, the text under LanguageTag.NIL, else de_DE, else the first
     * entry (Text.NIL when the map is empty) is used, and the context appends location information
     * for the requested language. With replaceParameters true the chosen text is formatted first;
     * parameter substitution runs in every branch.
     */
    @NotNull
    CharSequence formatForLanguage(@NotNull final DataFormatContext context, final boolean replaceParameters) {
        final LanguageTag languageTag = context.getLanguage();
        UnicodeData unicodeData;

        if (localizedTexts.containsKey(languageTag)) {
            unicodeData = localizedTexts.get(languageTag);

            if (replaceParameters) {
                unicodeData = unicodeData.format(context);
            }

            // Only the language part is compared, so any tag that shares de_DE's language code,
            // not only de_DE itself, tries the UI translation.
            if (languageTag.getLanguageCode().equals(LanguageTag.de_DE.getLanguageCode())) {
                final TextBlock deText = context.translateUI(languageTag, TextBlock.valueOf(unicodeData));

                if (!deText.isNIL()) {
                    unicodeData = deText;
                }
            }

            return replaceParameters(unicodeData, context, replaceParameters);
        }

        // Reached only when the requested language has no entry of its own.
        for (final RMap.Entry<LanguageTag, T> entry : localizedTexts) {
            unicodeData = entry.value();
            unicodeData = context.translateUI(entry.key(), TextBlock.TYPE.convert(unicodeData));

            if (!unicodeData.isNIL()) {
                if (replaceParameters) {
                    unicodeData = unicodeData.format(context);
                }
                return replaceParameters(unicodeData, context, replaceParameters);
            }
        }

        if (localizedTexts.containsKey(LanguageTag.NIL)) {
            unicodeData = localizedTexts.get(LanguageTag.NIL);
        } else if (localizedTexts.containsKey(LanguageTag.de_DE)) {
            unicodeData = localizedTexts.get(LanguageTag.de_DE);
        } else {
            unicodeData = localizedTexts.isEmpty() ? Text.NIL : localizedTexts.values().iterator().next();
        }

        if (replaceParameters) {
            unicodeData = unicodeData.format(context);
        }

        return context.appendLocationInformation(replaceParameters(unicodeData, context, replaceParameters), languageTag);
    }

    /**
     * Orders by the formatted, parameter-replaced text under the context's natural-language
     * comparison, so the order can differ between contexts.
     */
    @Override
    protected final int compareToNotNIL(final DT _data, final DataFormatContext context) {
        return context.compareNaturalLanguageText(format(context), _data.format(context));
    }

    @Override
    protected final boolean equalsNotNIL(final LocalizedUnicodeData _data) {
        return (localizedTexts.equals(_data.localizedTexts) && parameters.equals(_data.parameters));
    }

    /**
     * Sum of both map hashes, in line with equalsNotNIL, which compares the same two maps.
     */
    @Override
    protected final int hashCodeNotNIL() {
        return (localizedTexts.hashCode() + parameters.hashCode());
    }

    static <T extends UnicodeData> ReadableDataMap<LanguageTag, T> singleTextMap(final LanguageTag languageTag, final T text) {
        return ReadableDataMap.valueOf(ILinkedMapBuilder.<LanguageTag, T>of()
                .inject(languageTag, text)
                .build());
    }

    /**
     * Puts the given text under LanguageTag.NIL ahead of the supplied entries; formatForLanguage's
     * last fallback looks up that tag first.
     */
    static <T extends UnicodeData> ReadableDataMap<LanguageTag, T> withNilTextMap(final T text, final RMap<LanguageTag, T> localizedTexts) {
        return ReadableDataMap.valueOf(ILinkedMapBuilder.<LanguageTag, T>of()
                .inject(LanguageTag.NIL, text)
                .injectAll(localizedTexts)
                .build());
    }

    /**
     * Collects parameter keys and their rendered values as parallel lists in map order and hands
     * both lists to replaceWithoutIntersection on a CharBuffer built from the text. Example: the
     * text "{count} files" with parameter "{count}" holding Text "3" becomes "3 files".
     */
    private CharSequence replaceParameters(final CharSequence text, final DataFormatContext context, final boolean formatAll) {
        final CharBuffer buffer = new CharBuffer(text);
        final List<CharSequence> replacements = new ArrayList<>();
        final List<CharSequence> replacingTexts = new ArrayList<>();
        for (final RMap.Entry<Text, Data> entry : parameters) {
            final Data value = entry.value();
            replacements.add(entry.key());
            replacingTexts.add(translateParameter(value, context, formatAll));
        }
        buffer.replaceWithoutIntersection(replacements, replacingTexts, false);
        return buffer;
    }

    /**
     * With formatAll false, localized parameters are translated for the context. Otherwise, and
     * for all other values, plain UnicodeData yields its raw string and any other Data is
     * formatted.
     */
    private CharSequence translateParameter(final Data data, final DataFormatContext context, final boolean formatAll) {
        if ((data instanceof UIUnicodeData<?, ?>) && !formatAll) {
            return ((UIUnicodeData<?, ?>) data).translate(context);
        } else if (data instanceof UnicodeData) {
            return ((UnicodeData) data).stringValue();
        } else {
            return data.format(context);
        }
    }


    /**
     * Shared DataType for localized texts. valueClass tells the generic map decoder which text
     * class the values have, and subclasses supply decodeText and create.
     */
    abstract static class LocalizedDataType<DT extends UIUnicodeData<DT, T>, T extends UnicodeData> extends AbstractDataType<DT> {
        
        private final Class<T> valueClass;
        
        LocalizedDataType(final int typeId, final DT NIL, final Class<T> valueClass) {
            super(typeId, NIL, ParameterCategory.STRING);
            this.valueClass = valueClass;
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.DICTIONARY_16;
        }

        abstract T decodeText(final String text) throws DecodingException;

        /**
         * Wraps the checked DecodingException as the cause of an unchecked
         * IllegalArgumentException, for callers that cannot declare the checked one.
         */
        T decodeOrThrow(final String text) {
            try {
                return decodeText(text);
            } catch (DecodingException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * Encodes two tokens, the text map first and the parameter map second; decodeNotNIL and
         * LocalizedDataDecoder.decode read them in this order.
         */
        @Override
        protected final String encodeNotNIL(final DT data) {
            return TokenEncodings.encodeTokens(data.getLocalizedTexts().encode(), data.getParameters().encode());
        }

        /**
         * Rejects the whole input if any language key is missing from
         * UILanguages.getAllLanguages(); the parameters are decoded only after that check.
         */
        @Override
        protected final DT decodeNotNIL(final String encoded) throws DecodingException {
            final String[] tokens = TokenEncodings.decodeTokens(encoded, 2);
            final ReadableDataMap<LanguageTag, T> localizedTexts = ReadableDataMap.TYPE.decodeGeneric(tokens[0], LanguageTag.class, valueClass);

            final IList<LanguageTag> availableLanguages = UILanguages.getAllLanguages();
            for (final LanguageTag languageTag : localizedTexts.keys()) {
                if (!availableLanguages.contains(languageTag)) {
                    throw DecodingException.notDecodable(encoded);
                }
            }

            final ReadableDataMap<Text, Data> parameters = ReadableDataMap.TYPE.decodeGeneric(tokens[1], Text.class, Data.class);

            return create(localizedTexts, parameters);
        }
        
        abstract DT create(ReadableDataMap<LanguageTag, T> localizedTexts, ReadableDataMap<Text, Data> parameters);
    }
    
    
    abstract static class LocalizedDataDecoder<DT extends UIUnicodeData<DT, T>, T extends UnicodeData> implements DataDecoder<DT> {
        
        LocalizedDataType<DT, T> dataType;
        
        LocalizedDataDecoder(final LocalizedDataType<DT, T> dataType) {
            this.dataType = dataType;
        }
        /**
         * An empty string decodes to the type's NIL without any tokenizing. Unlike
         * LocalizedDataType.decodeNotNIL, this method does not check the keys against the UI
         * language list.
         */
        @Override
        public final DT decode(@NotNull final String encodedData) throws DecodingException {
            if (encodedData.isEmpty()) {
                return dataType.NIL();
            }

            final String[] tokens = TokenEncodings.decodeTokens(encodedData, 2);
            final ReadableDataMap<LanguageTag, T> localizedTexts = ReadableDataMap.TYPE.decodeGeneric(tokens[0], LanguageTag.class, dataType.valueClass);
            final ReadableDataMap<Text, Data> parameters = ReadableDataMap.TYPE.decodeGeneric(tokens[1], Text.class, Data.class);

            // an en_GB text stands in for a missing en_US text
            final T enUS = localizedTexts.getIfPresent(LanguageTag.en_US);
            final T enGB = localizedTexts.getIfPresent(LanguageTag.en_GB);

            final ILinkedMapBuilder<LanguageTag, T> localizedTextsBuilder = ILinkedMapBuilder.<LanguageTag, T>of()
                    .injectAll(localizedTexts);

            // Example: {de_DE: "Haus", en_GB: "house"} becomes {de_DE: "Haus", en_US: "house"}. A
            // non-NIL en_US that is already present is kept.
            if ((enUS == null || enUS.isNIL()) && enGB != null) {
                if (!enGB.isNIL()) {
                    localizedTextsBuilder.force(LanguageTag.en_US, enGB);
                }
            }
            // The en_GB, de_AT and de_CH entries never reach the created value, whether or not
            // en_GB was copied to en_US.
            localizedTextsBuilder.absent(LanguageTag.en_GB);
            localizedTextsBuilder.absent(LanguageTag.de_AT);
            localizedTextsBuilder.absent(LanguageTag.de_CH);

            return dataType.create(ReadableDataMap.valueOf(localizedTextsBuilder.build()), parameters);
        }
        
    }
}
