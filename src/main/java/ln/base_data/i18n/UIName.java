package ln.base_data.i18n;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_data.text.Name;
import ln.base_data.text.NameData;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_locale.BaseLocaleManager;

import org.jetbrains.annotations.NotNull;

/**
 * The name of an element displayed in the GUI. This name can be a text value that is defined for a global data locale
 * as well as a locale-dependent name value. Its locale-values are formatted like UIText values, but the global name and
 * all locale-defined names are restricted to be of type {@link Name} instead of {@link Text}.<br>
 * To create an empty {@link UIName}, one may use {@link #NIL} or {@code UIName.GLOBAL("")}.<br>
 * To create a new {@link UIName} just entered by a programmer, one may use one of the methods {@link #GLOBAL(Name)},
 * {@link #GLOBAL(String)} or {@link #DE(String)}. To create more complicated {@link UIName} values, one may use the
 * {@link UIUnicodeBuilder}. Therefore, call the method {@link #name(LanguageTag, String)} to create a new
 * {@link UIUnicodeBuilder}.<br>
 * A {@link UIName} is a {@link NameData} consisting of a sequence of text parts and formatting parameters, that can
 * be translated into a {@link Name} for the current user language setting.
 */
public final class UIName extends LocalizedUnicodeData<UIName, Name> implements NameData<UIName> {

    private static final long serialVersionUID = 6821682248133695010L;

    public static final UIName NIL;

    public static final Type TYPE;

    static {
        // NIL must be assigned before TYPE, because the Type constructor passes NIL to its
        // superclass.
        NIL = new UIName();
        TYPE = new Type();
    }

    /**
     * An empty string maps to NIL. Otherwise the value is stored under LanguageTag.NIL, the global
     * entry.
     */
    public static UIName GLOBAL(@NotNull String text) {
        return text.isEmpty() ? UIName.NIL : new UIName(LanguageTag.NIL, Name.valueOf(text));
    }

    public static UIName GLOBAL(@NotNull Name text) {
        return text.isNIL() ? UIName.NIL : new UIName(LanguageTag.NIL, text);
    }

    /**
     * The assertion only runs when assertions are enabled. An empty string still maps to NIL.
     */
    public static UIName DE(@NotNull String text) {
        assert !text.contains("{") && !text.contains("}") : "brackets for internationalization are not needed in UIName";
        return text.isEmpty() ? UIName.NIL : new UIName(LanguageTag.de_DE, Name.valueOf(text));
    }

    /**
     * Create a new {@link UIUnicodeBuilder} starting with a name text in a defined {@link LanguageTag}.
     *
     * @param languageTag language tag of the text.
     * @param text        text.
     * @return text part of new {@link UIUnicodeBuilder}.
     */
    public static UIUnicodeBuilder<UIName, Name>.TextPart name(@NotNull LanguageTag languageTag, @NotNull String text) {
        return new UIUnicodeBuilder<UIName, Name>(TYPE, true).startText(languageTag, text);
    }

    /**
     * Create a new {@link UIUnicodeBuilder} starting with a name text in the language "de-DE".
     *
     * @param text text.
     * @return text part of new {@link UIUnicodeBuilder}.
     */
    public static UIUnicodeBuilder<UIName, Name>.TextPart nameDE(@NotNull String text) {
        // Same brace check as DE, and likewise only active with assertions enabled.
        assert !text.contains("{") && !text.contains("}") : "brackets for internationalization are not needed in UIName";
        return new UIUnicodeBuilder<UIName, Name>(TYPE, true).startText(LanguageTag.de_DE, text);
    }

    /**
     * Create a new {@link UIUnicodeBuilder} starting with a global name text.
     *
     * @param text text.
     * @return text part of new {@link UIUnicodeBuilder}.
     */
    public static UIUnicodeBuilder<UIName, Name>.TextPart nameGlobal(@NotNull String text) {
        return new UIUnicodeBuilder<UIName, Name>(TYPE, true).startText(LanguageTag.NIL, text);
    }

    /**
     * Create a new {@link UIUnicodeBuilder} starting with an if part.
     *
     * @param condition condition, if this part is visible.
     * @return if part of new {@link UIUnicodeBuilder}.
     */
    public static UIUnicodeBuilder<UIName, Name>.IfPart iif(boolean condition) {
        return new UIUnicodeBuilder<UIName, Name>(TYPE, true).startIf(condition);
    }

    /**
     * Jackson entry point: missing "texts" yields NIL. The parameters are passed on unchecked.
     */
    @JsonCreator
    private static UIName create(@JsonProperty("texts") ReadableDataMap<LanguageTag, Name> localizedTexts, @JsonProperty("parameters") ReadableDataMap<Text, Data> parameters) {
        return localizedTexts == null ? NIL : TYPE.create(localizedTexts, parameters);
    }

    private UIName() {
    }

    private UIName(LanguageTag languageTag, Name globalValue) {
        super(languageTag, globalValue);
    }

    private UIName(ReadableDataMap<LanguageTag, Name> localizedTexts, ReadableDataMap<Text, Data> parameters) {
        super(localizedTexts, parameters);
    }

    @Override
    public DataType<UIName> getDataType() {
        return TYPE;
    }

    public Name getDefaultValue(DataFormatContext dataLocale) {
        // Builds the name with Name.valueOf from the full formatting, unlike translate, which uses
        // Name.safeValueOf.
        return Name.valueOf(formatNotNIL(dataLocale));
    }

    @Override
    public @NotNull Name translate(@NotNull DataFormatContext context) {
        // A NIL UIName translates to Name.NIL without formatting anything.
        return isNIL() ? Name.NIL : Name.safeValueOf(formatForLanguage(context, false));
    }

    @Override
    public Name translateToName() {
        return translate(BaseLocaleManager.getDataFormatContext());
    }

    @Override
    public Name getGlobalName() {
        // The global entry (LanguageTag.NIL) wins, then de_DE, then Name.NIL. For example, a value
        // with only a de_DE entry returns that German name.
        Name globalValue = getLocalizedTexts().getIfPresent(LanguageTag.NIL);
        Name dataLocaleName = getLocalizedTexts().getIfPresent(LanguageTag.de_DE);
        return globalValue != null ? globalValue : (dataLocaleName != null ? dataLocaleName : Name.NIL);
    }

    public final static class Type extends LocalizedUnicodeData.LocalizedDataType<UIName, Name> implements NameData.NameDataType<UIName> {

        private Type() {
            super(417, NIL, Name.class);
            addAdditionalDataDecoder(new LocalizedDataDecoder<UIName, Name>(this) {
                @Override
                public int getDecoderID() {
                    return 150;
                }
            });
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Lokalisierbarer Name (Benutzeroberfl\u00e4che)");
        }

        @Override
        UIName create(ReadableDataMap<LanguageTag, Name> localizedTexts, ReadableDataMap<Text, Data> parameters) {
            return new UIName(localizedTexts, parameters);
        }

        @Override
        Name decodeText(String encodedData) throws DecodingException {
            return Name.TYPE.decode(encodedData);
        }
    }
}
