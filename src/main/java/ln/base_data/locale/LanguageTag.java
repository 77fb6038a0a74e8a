/*
 * Language-and-country value type with a NIL instance, a fixed set of predefined tags, and
 * valueOf, which routes new tags through a deduplicating cache. Equality and hashing use only the
 * language and country codes, so the display name plays no part in identity. The nested Type
 * encodes a tag as three tokens (language, country, name). Decoding first tries that form and
 * falls back to the two-token legacy form, whose first token is mapped by getLegacyLanguage. When
 * the country token is empty, the country is inferred by searching knownTags, first by name and
 * then by language code.
 */
package ln.base_data.locale;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.other.CountryCode;
import ln.base_data.other.LanguageCode;
import ln.base_data.text.Name;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_util.Cache;
import ln.base_util.StringUtil;

import org.jetbrains.annotations.NotNull;

public final class LanguageTag
    extends AbstractUnsortableData<LanguageTag>
{
    private static final long serialVersionUID = 6550040720279926579L;

    /**
     * Declared before the constants so that it already exists when the static block fills it. Only
     * legacyCountryCode reads it, taking the first match in list order.
     */
    private static final List<LanguageTag> knownTags = new ArrayList<>();

    /**
     * Represents no known language.
     */
    public static final LanguageTag NIL = new LanguageTag();

    /**
     * These constants are created directly with the constructor, not through valueOf, so they
     * never go through the cache. Any tag with the same language and country codes equals them,
     * whatever its name.
     */
    public static final LanguageTag de_DE = new LanguageTag(LanguageCode.de, CountryCode.DE, Name.valueOf("Deutsch"));
    public static final LanguageTag en_GB = new LanguageTag(LanguageCode.en, CountryCode.GB, Name.valueOf("English (Great Britain)"));
    public static final LanguageTag en_US = new LanguageTag(LanguageCode.en, CountryCode.US, Name.valueOf("English"));
    public static final LanguageTag fr_FR = new LanguageTag(LanguageCode.fr, CountryCode.FR, Name.valueOf("Français"));
    public static final LanguageTag nl_NL = new LanguageTag(LanguageCode.nl, CountryCode.NL, Name.valueOf("Nederlands"));
    public static final LanguageTag zh_CN = new LanguageTag(LanguageCode.zh, CountryCode.CN, Name.valueOf("中文"));
    public static final LanguageTag ru_RU = new LanguageTag(LanguageCode.ru, CountryCode.RU, Name.valueOf("Русский"));
    public static final LanguageTag es_ES = new LanguageTag(LanguageCode.es, CountryCode.ES, Name.valueOf("Español"));
    public static final LanguageTag it_IT = new LanguageTag(LanguageCode.it, CountryCode.IT, Name.valueOf("Italiano"));
    public static final LanguageTag pl_PL = new LanguageTag(LanguageCode.pl, CountryCode.PL, Name.valueOf("Polski"));
    public static final LanguageTag ja_JP = new LanguageTag(LanguageCode.ja, CountryCode.JP, Name.valueOf("日本語"));

    /**
     * Deprecated since {@link #de_DE} replaces this tag.
     */
    @Deprecated
    public static final LanguageTag de_AT = new LanguageTag(LanguageCode.de, CountryCode.AT, Name.valueOf("Deutsch (Österreich)"));

    /**
     * Deprecated since {@link #de_DE} replaces this tag.
     */
    @Deprecated
    public static final LanguageTag de_CH = new LanguageTag(LanguageCode.de, CountryCode.CH, Name.valueOf("Deutsch (Schweiz)"));

    static {
        // Insertion order decides legacy inference: en_US is added before en_GB, so a
        // language-code fallback for "en" yields US. The deprecated de_AT and de_CH are not added.
        knownTags.add(NIL);
        knownTags.add(de_DE);

        knownTags.add(en_US);
        knownTags.add(en_GB);

        knownTags.add(fr_FR);
        knownTags.add(nl_NL);
        knownTags.add(zh_CN);
        knownTags.add(ru_RU);
        knownTags.add(es_ES);
        knownTags.add(it_IT);
        knownTags.add(pl_PL);
        knownTags.add(ja_JP);
    }

    /**
     * @deprecated only for decoding legacy language tokens
     */
    @Deprecated
    public static @NotNull LanguageTag getLegacyLanguage(String languageTagToken) {
        // A switch on a String throws NullPointerException for a null token. "de", "au" and "ch"
        // all give de_DE, while "en" gives en_GB and "us" gives en_US. Any other token, for
        // example "xx", gives NIL.
        switch (languageTagToken) {
            case "de":
                return de_DE;
            case "au":
                return de_DE;
            case "ch":
                return de_DE;

            case "en":
                return en_GB;
            case "us":
                return en_US;

            case "fr":
                return fr_FR;

            case "nl": return nl_NL;

            case "zh":
                return zh_CN;

            case "ru":
                return ru_RU;

            case "it":
                return it_IT;
            case "es":
                return es_ES;

            case "pl":
                return pl_PL;

            case "ja":
                return ja_JP;

            default:
                return LanguageTag.NIL;
        }
    }

    /**
     * Gets the correct LanguageTag for the arguments - takes care that
     * the result is deduplicated.
     */
    public static LanguageTag valueOf(@NotNull LanguageCode languageCode, @NotNull CountryCode countryCode, @NotNull Name name) {
        // A new instance is built on every call, and the instance returned by cache.cache is
        // handed back.
        LanguageTag languageTag = new LanguageTag(languageCode, countryCode, name);
        return cache.cache(languageTag);
    }

    @JsonCreator
    private static LanguageTag fromProperties(
        @JsonProperty("languageCode") LanguageCode languageCode,
        @JsonProperty("countryCode") CountryCode countryCode,
        @JsonProperty("name") Name name)
    {
        // A missing or null languageCode makes the whole tag NIL. Otherwise the country code and
        // name are passed to valueOf as they were read.
        return languageCode == null
            ? NIL
            : valueOf(languageCode, countryCode, name);
    }

    /**
     * Initialized after the predefined constants. None of those constants uses valueOf, so none of
     * them is placed in this cache.
     */
    private static final Cache<LanguageTag> cache = new Cache<>();

    @JsonProperty("languageCode")
    private final LanguageCode languageCode;
    @JsonProperty("countryCode")
    private final CountryCode countryCode;
    @JsonProperty("name")
    private final Name name;

    private LanguageTag() {
        // The NIL_INSTANCE argument tells the base class that this is the NIL value. The fields
        // still get NIL codes so that the getters return non-null values.
        super(NIL_INSTANCE);
        languageCode = LanguageCode.NIL;
        countryCode = CountryCode.NIL;
        name = Name.NIL;
    }

    private LanguageTag(@NotNull LanguageCode languageCode, @NotNull CountryCode countryCode, @NotNull Name name) {
        this.languageCode = languageCode;
        this.countryCode = countryCode;
        this.name = name;
    }

    /**
     * Declared after NIL, so the Type constructor receives an initialized NIL instead of null.
     */
    public static final Type TYPE = new Type();

    @Override
    public @NotNull DataType<LanguageTag> getDataType() {
        return TYPE;
    }

    public @NotNull LanguageCode getLanguageCode() {
        return languageCode;
    }

    public @NotNull CountryCode getCountryCode() {
        return countryCode;
    }

    @JsonIgnore
    public @NotNull Name getLanguageTag() {
        // With language "de" and country "DE" this produces "de-DE". With an empty country code
        // the hyphen is left out and the result is just "de".
        String countryCodePart = StringUtil.isEmpty(countryCode.getCountryCode()) ? "" : "-"+countryCode.getCountryCode();
        return Name.valueOf(languageCode.getLanguageCode()+ countryCodePart);
    }

    public @NotNull Name getName() {
        return name;
    }

    @Override
    protected boolean equalsNotNIL(LanguageTag other) {
        // The name is left out, so two tags that differ only in display name count as equal.
        // hashCodeNotNIL uses the same two fields, which keeps hashing consistent with this.
        return languageCode.equals(other.languageCode) && countryCode.equals(other.countryCode);
    }

    @Override
    protected int hashCodeNotNIL() {
        return (31 * languageCode.hashCode()) + countryCode.hashCode();
    }

    public static final class Type extends AbstractDataType<LanguageTag> {

        private Type() {
            // Registers NIL as this type's NIL value.
            super(20, LanguageTag.NIL, ParameterCategory.NONE);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Lokalisierung");
        }

        @Override
        protected String encodeNotNIL(LanguageTag languageTag) {
            // The token order must match decodeCurrent, which reads language at index 0, country
            // at 1 and name at 2.
            return TokenEncodings.encodeTokens(new String[]{
                languageTag.languageCode.getLanguageCode(),
                languageTag.countryCode.getCountryCode(),
                languageTag.name.stringValue()});
        }

        @Override
        protected LanguageTag decodeNotNIL(String tokens) throws DecodingException, InvalidDataException {
            // Only a DecodingException triggers the legacy fallback. An InvalidDataException, or
            // the IllegalStateException thrown by legacyCountryCode, propagates to the caller.
            try {
                // previous token length is 2
                return decodeCurrent(tokens);
            }
            catch (DecodingException ex) {
                // fall back to the legacy encoding with 2 tokens
                return decodeLegacy(tokens);
            }
        }

        private LanguageTag decodeLegacy(String tokens) throws DecodingException {
            // Only the first of the two legacy tokens is used; the second is ignored.
            String legacyLanguageTagToken = TokenEncodings.decodeTokens(tokens, 2)[0];
            return getLegacyLanguage(legacyLanguageTagToken);
        }

        private LanguageTag decodeCurrent(String tokens) throws DecodingException, InvalidDataException {
            // A DecodingException thrown here is what sends decodeNotNIL to the legacy path.
            String[] encodedTokens = TokenEncodings.decodeTokens(tokens, 3); // old tokens have no countryCode

            LanguageCode languageCode = decodeLanguageCode(encodedTokens[0]);

            // The name is decoded before the country because the country may have to be inferred
            // from the name.
            Name name = decodeName(encodedTokens[2]);

            CountryCode countryCode = resolveCountryCode(encodedTokens[1], name, languageCode);

            return valueOf(languageCode, countryCode, name);
        }

        private CountryCode resolveCountryCode(String countryCodeToken, Name name, LanguageCode languageCode) throws InvalidDataException {
            CountryCode countryCode;

            // Both a null and an empty country token lead to inference from knownTags.
            if (countryCodeToken != null && !countryCodeToken.isEmpty()) {
                // try directly: for regular encoded LanguageTag
                countryCode = CountryCode.tryValueOf(countryCodeToken);
            }
            else {
                // try legacy: resolve from the name or the language code
                countryCode = legacyCountryCode(countryCodeToken, name, languageCode);
            }
            // Assertions are checked only when the JVM runs with assertions enabled. Otherwise the
            // value is returned without this check.
            assert countryCode != null && !countryCode.isNIL();
            return countryCode;
        }

        private CountryCode legacyCountryCode(String countryCodeToken, Name name, LanguageCode languageCode) throws InvalidDataException {
            //first try by name
            for (LanguageTag langTag : knownTags) {
                // The first known tag with an identical name supplies the country; for example,
                // the name "Deutsch" yields DE.
                if (equalStrings(langTag.name.stringValue(), name.stringValue())) {
                    return langTag.getCountryCode();
                }
            }
            //then try languageCode
            for (LanguageTag langTag : knownTags) {
                // Used when no name matched. For example, language "en" with an unknown name
                // yields en_US's country, because en_US comes before en_GB in the list.
                if (equalStrings(langTag.getLanguageCode().getLanguageCode(), languageCode.getLanguageCode())) {
                    return langTag.getCountryCode();
                }
            }

            // This is an unchecked exception, so it is not caught by the DecodingException
            // fallback in decodeNotNIL.
            throw new IllegalStateException("snh: no legacy for country code available! countryCodeToken is "+countryCodeToken+", name is "+name);
        }

        private Name decodeName(String nameToken) throws InvalidDataException {
            Name name;
            // A null or empty name token becomes Name.NIL instead of being parsed.
            if (nameToken == null || nameToken.isEmpty()) {
                name = Name.NIL;
            }
            else {
                name = Name.tryValueOf(nameToken);
            }
            return name;
        }

        private LanguageCode decodeLanguageCode(String languageCodeToken) throws InvalidDataException {
            LanguageCode languageCode = LanguageCode.tryValueOf(languageCodeToken);

            assert languageCode != null && !languageCode.isNIL();

            return languageCode;
        }

        /**
         * Deduplicate code for string equality check
         */
        public static boolean equalStrings(String string1, String string2)
        {
            // Two null strings count as equal, while null against a non-null string does not.
            if (string1 == null) {
                return string2 == null;
            }

            if (string2 == null) {
                return false;
            }

            // use fast hashcode comparison
            if (string1.hashCode() != string2.hashCode()) {
                // Different hashes mean the strings must differ. Equal hashes do not mean the
                // strings are equal, so equals still has to run.
                return false;
            }

            // now we really need to compare the strings
            return string1.equals(string2); // use default method
        }
    }
}
