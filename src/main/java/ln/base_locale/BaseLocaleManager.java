/*
 * Static entry point to the locale manager service. The service is looked up through
 * ServiceProvider, which is given a supplier of a ServiceLoader bound to this class's class
 * loader, and every accessor delegates to that service. String comparison uses a translation
 * service's collator.
 */
package ln.base_locale;

import java.util.ServiceLoader;

import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_lang.ServiceProvider;

public final class BaseLocaleManager {

	/**
	 * Loaded when the class is initialized; get() repeats the lookup on each call for as long as
	 * this is still null.
	 */
	private static BaseLocaleManagerService service = loadService();

	public static BaseLocaleManagerService get() {
		if (service == null) {
			service = loadService();
		}
		return service;
	}

	public static BaseTranslationService getFallbackTranslationService(LanguageTag languageTag) {
		return get().getFallbackTranslationService(languageTag);
	}

	public static DataFormatContext getDataFormatContext() {
		return get().getDataFormatContext();
	}

	public static LanguageTag getLanguageTag() {
		return get().getUITranslationService().getLanguageTag();
	}

	private static BaseLocaleManagerService loadService() {
		return ServiceProvider.getService(BaseLocaleManagerService.class, () -> {
			return ServiceLoader.load(
					BaseLocaleManagerService.class,
					BaseLocaleManager.class.getClassLoader());
		});
	}

	public static int compareStrings(String s1, String s2) {
		BaseTranslationService ts = get().getUITranslationService();
		return compareStrings(ts, s1, s2);
	}

	public static int compareStrings(BaseTranslationService ts, String s1, String s2) {
		// Null inputs compare as empty strings, so null and "" are equal and a null sorts wherever
		// the collator puts the empty string.
		if (s1 == null) {
			s1 = "";
		}
		if (s2 == null) {
			s2 = "";
		}
		return ts.getCollator().compare(s1, s2);
	}
}
