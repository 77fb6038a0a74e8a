/*
 * Contract for the locale manager service. It provides UI translation services, either the default
 * or one per language key, and a fallback service per language tag. It also provides the data
 * format context, number display settings and the user data language.
 */
package ln.base_locale;

import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_data.text.Text;
import ln.base_lang.SingletonExpectedService;

public interface BaseLocaleManagerService
	extends SingletonExpectedService {
	BaseTranslationService getUITranslationService();

	BaseTranslationService getUITranslationService(String languageKey);

	BaseTranslationService getFallbackTranslationService(LanguageTag languageTag);

	DataFormatContext getDataFormatContext();

	UINumberFormat getUINumberFormat();

	UINegativeNumberFormat getUINegativeNumberFormat();

	Text getUserDataLanguage();
}
