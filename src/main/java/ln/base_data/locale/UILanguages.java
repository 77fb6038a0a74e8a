/*
 * Holds the fixed list of languages offered in the UI and maps tags outside that list to a
 * supported one or to NIL.
 */
package ln.base_data.locale;

import com.lucanet.base.collection.list.IList;

import org.jetbrains.annotations.NotNull;

public class UILanguages {

    /**
     * NIL is listed, so convertLegacy returns it unchanged. en_GB is left out on purpose so that
     * convertLegacy maps it to en_US. contains relies on LanguageTag equality, which ignores the
     * name.
     */
    private static final IList<LanguageTag> supportedLanguages = IList.of(
        LanguageTag.NIL,
        LanguageTag.de_DE,
        LanguageTag.en_US, // do not add en_GB 
        LanguageTag.fr_FR,
        LanguageTag.nl_NL,
        LanguageTag.zh_CN,
        LanguageTag.ru_RU,
        LanguageTag.es_ES,
        LanguageTag.it_IT,
        LanguageTag.pl_PL,
        LanguageTag.ja_JP
    );

    private UILanguages() {
        // Throws so that the class, which has only static members, is never instantiated, even
        // through reflection.
        throw new AssertionError();
    }
    
    public static IList<LanguageTag> getAllLanguages() {
        return supportedLanguages;
    }

    /**
     * Maps a legacy language tag to one of the supported UI languages.
     */
    public static LanguageTag convertLegacy(@NotNull LanguageTag languageTag) {
        // en_GB maps to en_US, and de_AT or de_CH maps to de_DE. Any other unlisted tag, for
        // example one built with valueOf for another country, maps to NIL.
        if (!supportedLanguages.contains(languageTag)) {
            if (languageTag.equals(LanguageTag.en_GB)) {
                return ln.base_data.locale.LanguageTag.en_US;
            }
            else if (languageTag.equals(LanguageTag.de_AT) || languageTag.equals(LanguageTag.de_CH)) {
                return ln.base_data.locale.LanguageTag.de_DE;
            }
            else {
                // fall back to no language
                return ln.base_data.locale.LanguageTag.NIL;
            }
        }
        else {
            return languageTag;
        }
    }
}
