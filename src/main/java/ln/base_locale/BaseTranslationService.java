/*
 * Supplies the collator, language tag and data format context for one translation.
 */
package ln.base_locale;

import java.text.Collator;

import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.LanguageTag;

public interface BaseTranslationService {
	Collator getCollator();

	LanguageTag getLanguageTag();

	DataFormatContext getDataFormatContext();
}
