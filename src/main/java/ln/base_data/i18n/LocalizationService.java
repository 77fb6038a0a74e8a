package ln.base_data.i18n;

import ln.base_data.locale.LanguageTag;
import ln.base_data.locale.dict.Dictionary;
import ln.base_lang.VMService;

/**
 * Dienst, der Wörterbücher für Sprachen bereitstellt.
 */
public interface LocalizationService extends VMService {

    /**
     * Gibt ein Dictionary zurück.
     * @param languageTag language selection for dictionary
     * @return the dictionary for the queried language
     */
    Dictionary getDictionary(LanguageTag languageTag);
}
