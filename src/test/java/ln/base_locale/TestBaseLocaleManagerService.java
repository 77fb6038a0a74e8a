/*
 * Supplies a fixed German setup. Every translation lookup returns one shared service with a German
 * collator, the de_DE tag and the DE data format context, whatever language key or tag it is
 * given. Numbers use dot grouping with comma decimals and a leading minus sign, and the user data
 * language is NIL.
 */
package ln.base_locale;

import java.text.Collator;
import java.util.Locale;

import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_data.text.Text;

/**
 * Test provider of the caller-supplied BaseLocaleManagerService: German user interface and number formats.
 */
public class TestBaseLocaleManagerService implements BaseLocaleManagerService {
	/**
	 * This one instance is shared by all lookups, and Collator.getInstance returns a new collator
	 * on each getCollator call.
	 */
	private static final BaseTranslationService GERMAN = new BaseTranslationService() {
		@Override
		public Collator getCollator() {
			return Collator.getInstance(Locale.GERMANY);
		}

		@Override
		public LanguageTag getLanguageTag() {
			return LanguageTag.de_DE;
		}

		@Override
		public DataFormatContext getDataFormatContext() {
			return DefaultDataFormatContext.DE;
		}
	};

	@Override
	public BaseTranslationService getUITranslationService() {
		return GERMAN;
	}

	@Override
	public BaseTranslationService getUITranslationService(String languageKey) {
		return GERMAN;
	}

	@Override
	public BaseTranslationService getFallbackTranslationService(LanguageTag languageTag) {
		return GERMAN;
	}

	@Override
	public DataFormatContext getDataFormatContext() {
		return DefaultDataFormatContext.DE;
	}

	@Override
	public UINumberFormat getUINumberFormat() {
		return UINumberFormat.DOT_GROUPING_SEPARATOR_WITH_COMMA_DECIMAL_SEPARATOR;
	}

	@Override
	public UINegativeNumberFormat getUINegativeNumberFormat() {
		return UINegativeNumberFormat.MINUS_SIGN;
	}

	@Override
	public Text getUserDataLanguage() {
		return Text.NIL;
	}
}
