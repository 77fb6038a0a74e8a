/*
 * Holds translations in a two-level map, first by language tag and then by source text. It is
 * filled through put until build freezes it, after which put throws IllegalStateException. Lookups
 * return TextBlock.NIL when the tag or the text is unknown, and they work before build as well.
 */
package ln.base_data.locale.dict;

import com.lucanet.base.collection.map.WMap;

import ln.base_data.locale.LanguageTag;
import ln.base_data.text.TextBlock;

import org.jetbrains.annotations.NotNull;

final class BuiltDictionary implements Dictionary
{

	private final WMap<LanguageTag, WMap<TextBlock, TextBlock>> tables = WMap.of();
	/**
	 * Set once by build; from then on checkNotBuilt rejects every put and any second build.
	 */
	private boolean built;

	// put

	void put( @NotNull LanguageTag languageTag, @NotNull TextBlock locText, @NotNull TextBlock loc )
	{
		checkNotBuilt();

		// The per-language table is created on the first put for that tag.
		WMap<TextBlock, TextBlock> table = tables.getOrNull( languageTag );
		if ( table == null )
			tables.inject( languageTag, (table = WMap.of()) );

		table.force( locText, loc );
	}

	// Dictionary

	@NotNull
	@Override
	public TextBlock translateIfPresent( @NotNull LanguageTag languageTag, @NotNull TextBlock locText )
	{
		WMap<TextBlock, TextBlock> table = tables.getOrNull( languageTag );
		if ( table == null )
			return TextBlock.NIL;

		TextBlock textBlock = table.getOrNull( locText );

		// A missing text within a known language also yields NIL, never null.
		return textBlock == null ? TextBlock.NIL : textBlock;
	}

	// build

	Dictionary build()
	{
		checkNotBuilt();
		built = true;
		return this;
	}

	// utility

	private void checkNotBuilt()
	{
		if ( built ) throw new IllegalStateException( "already build" );
	}

}
