package ln.base_data.locale.dict;

import ln.base_data.locale.LanguageTag;
import ln.base_data.text.TextBlock;

import org.jetbrains.annotations.NotNull;

public interface Dictionary
{

	/**
	 * An empty Dictionary.
	 */
	Dictionary EMPTY = new BuiltDictionary();


	/**
	 * Looks up a translation to a {@link LanguageTag} for raw text.
	 *
	 * @param languageTag The {@link LanguageTag}.
	 * @param rawText     The {@link TextBlock}.
	 *
	 * @return Returned is the translation to language tag for the raw text.
	 * If no translation is known, {@link TextBlock#NIL} is returned.
	 */
	@NotNull
	TextBlock translateIfPresent( @NotNull LanguageTag languageTag, @NotNull TextBlock rawText );

}
