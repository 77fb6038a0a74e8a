package example;

import ln.base_data.i18n.LocalizationService;
import ln.base_data.locale.LanguageTag;
import ln.base_data.locale.dict.Dictionary;

/**
 * The example's LocalizationService: it has no translations, so every language gets the empty dictionary.
 */
public class ExampleLocalizationService implements LocalizationService {
    @Override
    public Dictionary getDictionary(LanguageTag languageTag) {
        return Dictionary.EMPTY;
    }
}
