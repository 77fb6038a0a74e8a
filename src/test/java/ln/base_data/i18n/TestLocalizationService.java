package ln.base_data.i18n;

import ln.base_data.locale.LanguageTag;
import ln.base_data.locale.dict.Dictionary;

/**
 * Test provider of the caller-supplied LocalizationService: an empty dictionary for every language.
 */
public class TestLocalizationService implements LocalizationService {
    @Override
    public Dictionary getDictionary(LanguageTag languageTag) {
        // The same empty dictionary for every tag, so no test depends on translations.
        return Dictionary.EMPTY;
    }
}
