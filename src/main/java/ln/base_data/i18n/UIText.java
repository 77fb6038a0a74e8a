package ln.base_data.i18n;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lucanet.base.collection.map.ILinkedMap;
import com.lucanet.base.collection.map.RMap;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_data.text.Text;
import ln.base_data.text.TextData;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;

/**
 * An internationalized text displayed in a GUI. Its values are parametrized unicode data.
 * To create an empty {@link UIText}, one may use {@link #NIL}.
 * <p>
 * To create a new {@link UIText} just entered by a programmer, one may use one of the methods {@link #GLOBAL(String)}
 * or {@link #DE(String)}. To create more complicated UITexts, one may use the {@link UIUnicodeBuilder}. Therefore,
 * call one of the methods {@code text*(String)} to create a new {@link UIUnicodeBuilder}.
 */
public final class UIText extends LocalizedUnicodeData<UIText, Text> implements TextData<UIText> {

    private static final long serialVersionUID = 1090751060692750794L;

    public static final UIText NIL;

    public static final Type TYPE;

    static {
        // NIL must be assigned before TYPE, because the Type constructor passes NIL to its
        // superclass.
        NIL = new UIText();
        TYPE = new UIText.Type();
    }

    /**
     * Create an {@link UIText} that is the same in every locale, no matter if there is any translation for the
     * {@link LanguageTag} or not.
     *
     * @param text the text.
     * @return the new {@link UIText}.
     */
    public static UIText GLOBAL(@NotNull String text) {
        // An empty string maps to NIL here. Otherwise the text is stored under LanguageTag.NIL,
        // the global entry.
        if (text.isEmpty())
            return NIL;
        return new UIText(LanguageTag.NIL, Text.valueOf(text));
    }

    /**
     * Create an {@link UIText} in {@link LanguageTag#de_DE}.
     *
     * @param text the text.
     * @return the new {@link UIText}.
     */
    public static UIText DE(@NotNull String text) {
        // Unlike GLOBAL, an empty string is not mapped to NIL here. The brace check only runs when
        // assertions are enabled.
        assert !text.contains("{") && !text.contains("}") : "brackets for internationalization are not needed in UIText";
        return new UIText(LanguageTag.de_DE, Text.valueOf(text));
    }

    /**
     * Create an {@link UIText} from localized texts and parameters; returns {@link #NIL} if both are NIL.
     */
    public static UIText valueOf(ReadableDataMap<LanguageTag, Text> localizedTexts, ReadableDataMap<Text, Data> parameters) {
        // Returns NIL only when both maps are NIL. If only one of them is NIL, a non-NIL UIText is
        // still created.
        if (localizedTexts.isNIL() && parameters.isNIL())
            return NIL;
        return TYPE.create(localizedTexts, parameters);
    }

    /**
     * Create an {@link UIText} from localized texts without parameters.
     */
    public static UIText valueOf(ReadableDataMap<LanguageTag, Text> localizedTexts) {
        // Always creates a UIText through TYPE.create, even for a NIL map, since no NIL check is
        // made here.
        return TYPE.create(localizedTexts, ReadableDataMap.<Text, Data>GENERIC_NIL());
    }

    /**
     * Create a new {@link UIUnicodeBuilder} starting with a text in {@link LanguageTag#de_DE}.
     *
     * @param text text.
     * @return text part of new {@link UIUnicodeBuilder}.
     */
    public static UIUnicodeBuilder<UIText, Text>.TextPart textDE(@NotNull String text) {
        assert !text.contains("{") && !text.contains("}") : "brackets for internationalization are not needed in UIText";
        return new UIUnicodeBuilder<UIText, Text>(TYPE, true).startText(LanguageTag.de_DE, text);
    }

    /**
     * Create a new {@link UIUnicodeBuilder} starting with a text that is the same in every locale.
     *
     * @param text text.
     * @return text part of new {@link UIUnicodeBuilder}.
     */
    public static UIUnicodeBuilder<UIText, Text>.TextPart textGlobal(@NotNull String text) {
        return new UIUnicodeBuilder<UIText, Text>(TYPE, true).startText(LanguageTag.NIL, text);
    }

    /**
     * Create a new {@link UIUnicodeBuilder} starting with a text in a defined {@link LanguageTag}.
     *
     * @param languageTag language tag of the text.
     * @param text        text.
     * @return text part of new {@link UIUnicodeBuilder}.
     */
    public static UIUnicodeBuilder<UIText, Text>.TextPart text(LanguageTag languageTag, @NotNull String text) {
        return new UIUnicodeBuilder<UIText, Text>(TYPE, true).startText(languageTag, text);
    }

    /**
     * Create a new {@link UIUnicodeBuilder} starting with an if part.
     *
     * @param condition condition, if this part is visible.
     * @return if part of new {@link UIUnicodeBuilder}.
     */
    public static UIUnicodeBuilder<UIText, Text>.IfPart iif(boolean condition) {
        return new UIUnicodeBuilder<UIText, Text>(TYPE, true).startIf(condition);
    }

    @JsonCreator
    private static UIText create(@JsonProperty("texts") ReadableDataMap<LanguageTag, Text> localizedTexts, @JsonProperty("parameters") ReadableDataMap<Text, Data> parameters) {
        // Jackson entry point: missing "texts" yields NIL. Otherwise valueOf applies its own NIL
        // rule to both maps.
        return localizedTexts == null ? NIL : valueOf(localizedTexts, parameters);
    }

    private UIText() {
    }

    private UIText(LanguageTag languageTag, Text text) {
        super(languageTag, text);
    }

    private UIText(ReadableDataMap<LanguageTag, Text> localizedTexts, ReadableDataMap<Text, Data> parameters) {
        super(localizedTexts, parameters);
    }

    @Override
    public DataType<UIText> getDataType() {
        return TYPE;
    }

    @Override
    public @NotNull Text translate(@NotNull DataFormatContext context) {
        // Translation is plain formatting in the given context.
        return format(context);
    }

    @Override
    @JsonIgnore
    public boolean isEmpty() {
        // A non-NIL UIText counts as empty too when none of its values is non-NIL.
        return isNIL() || !hasAtLeastOneNotNILValue();
    }

    public final static class Type extends LocalizedUnicodeData.LocalizedDataType<UIText, Text> implements TextData.TextDataType<UIText> {

        private Type() {
            super(418, NIL, Text.class);
            addAdditionalDataDecoder(new LocalizedDataDecoder<UIText, Text>(this) {
                @Override
                public int getDecoderID() {
                    return 400;
                }
            });
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Lokalisierbarer Text (Benutzeroberfl\u00e4che)");
        }

        @Override
        UIText create(ReadableDataMap<LanguageTag, Text> localizedTexts, ReadableDataMap<Text, Data> parameters) {
            return new UIText(localizedTexts, parameters);
        }

        @Override
        Text decodeText(String encodedData) throws DecodingException {
            return Text.TYPE.decode(encodedData);
        }

        @Override
        protected UIText convertNotNIL(Data data) throws InvalidDataException {
            // A UIName converts entry by entry: each localized Name becomes a Text under the same
            // language tag. The parameters are reused unchanged. All other data goes to the
            // inherited conversion.
            if (data instanceof UIName) {
                ILinkedMap<LanguageTag, Text> newLocalizedTexts = ILinkedMap.ofAll(
                        ((UIName) data).getLocalizedTexts().map(entry -> RMap.Entry.of(entry.key(), Text.TYPE.convert(entry.value())))
                );
                return new UIText(
                        ReadableDataMap.valueOf(newLocalizedTexts),
                        ((UIName) data).getParameters()
                );
            }
            return super.convertNotNIL(data);
        }
    }
}
