/*
 * Fluent wrapper over a single BuiltDictionary. It returns that same instance from build, so a
 * later add or a second build throws IllegalStateException.
 */
package ln.base_data.locale.dict;

import ln.base_data.locale.LanguageTag;
import ln.base_data.text.TextBlock;

import org.jetbrains.annotations.NotNull;

public final class DictionaryBuilder
{

	private final BuiltDictionary builder = new BuiltDictionary();

	// add

	public DictionaryBuilder add( @NotNull LanguageTag languageTag, @NotNull TextBlock locText, @NotNull TextBlock loc )
	{
		builder.put( languageTag, locText, loc );
		return this;
	}

	// build

	public Dictionary build()
	{
		return builder.build();
	}

}
