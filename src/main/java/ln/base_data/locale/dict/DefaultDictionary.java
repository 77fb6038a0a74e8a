/*
 * Stores translations in one flat map whose key joins the language tag string, a colon and the
 * source text. For example, tag "de" with text "Yes" gives the key "de:Yes". A lookup that finds
 * no entry returns TextBlock.NIL.
 */
package ln.base_data.locale.dict;

import com.lucanet.base.collection.map.WMap;

import ln.base_data.locale.LanguageTag;
import ln.base_data.text.TextBlock;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings( "SpellCheckingInspection" )
public final class DefaultDictionary implements Dictionary
{

	private final WMap<String, TextBlock> blocks = WMap.of();

	// add

	public void add( LanguageTag languageTag, @NotNull TextBlock locText, @NotNull TextBlock localisation )
	{
		StringBuilder key = new StringBuilder( 64 );
		key.append( languageTag.getLanguageTag().stringValue() )
				.append( ':' )
				.append( locText.stringValue() );

		blocks.force( key.toString(), localisation );
	}

	// Dictionary

	@NotNull
	@Override
	public TextBlock translateIfPresent( @NotNull LanguageTag languageTag, @NotNull TextBlock locText )
	{
		// The key is rebuilt exactly as in add, so any change to the key format there must be
		// mirrored here or lookups stop matching.
		StringBuilder key = new StringBuilder( 64 );
		key.append( languageTag.getLanguageTag().stringValue() )
				.append( ':' )
				.append( locText.stringValue() );

		TextBlock textBlock = blocks.getOrNull( key.toString() );

		return textBlock == null ? TextBlock.NIL : textBlock;
	}

}
