/*
 * Holds a user-interface text block in several languages plus numbered parameters, and renders it
 * as one TextBlock for a format context. The nested Type singleton creates instances, parses each
 * language's text through TextBlock.TYPE, and turns UIName and UIText values into this type. The
 * static factories build instances directly, while text, textDE, textGlobal and iif open a
 * UIUnicodeBuilder whose build ends in Type.create.
 */
package ln.base_data.i18n;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lucanet.base.collection.map.ILinkedMap;
import com.lucanet.base.collection.map.RMap;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_data.text.Text;
import ln.base_data.text.TextBlock;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;

public final class UITextBlock extends LocalizedUnicodeData<UITextBlock, TextBlock>
{

	@SuppressWarnings("JavaDoc")
	private static final long serialVersionUID = 109341060632720714L;

	/**
	 * The '{@code NIL}' instance of type '{@code UITextBlock}'.
	 */
	public static final UITextBlock NIL = new UITextBlock();

	/**
	 * The type node of type '{@code UITextBlock}'.
	 */
	public static final UITextBlock.Type TYPE = new UITextBlock.Type();

	public static final class Type extends LocalizedUnicodeData.LocalizedDataType<UITextBlock, TextBlock>
	{
		private Type()
		{
			// UITextBlock.NIL is read here while the class initializes; this works only because
			// NIL is declared above TYPE, so swapping those two fields would hand null to the
			// superclass.
			super(419, UITextBlock.NIL, TextBlock.class);
			// Registers a further decoder bound to this type whose only override is the id it
			// reports.
			this.addAdditionalDataDecoder(new LocalizedUnicodeData.LocalizedDataDecoder<UITextBlock, TextBlock>(this)
			{
				@Override
				public int getDecoderID()
				{
					return 401;
				}
			});
		}

		@Override
		public UIName getUIName()
		{
			return UIName.DE("Lokalisierbarer Textblock (Benutzeroberfläche)");
		}

		/**
		 * Single creation point for valueOf, fromJson and UIUnicodeBuilder.doBuild, which reaches
		 * it through the builder's data type.
		 */
		@Override
		UITextBlock create(final ReadableDataMap<LanguageTag, TextBlock> textsByLanguage,
						   final ReadableDataMap<Text, Data> parameters)
		{
			return new UITextBlock(textsByLanguage, parameters);
		}

		/**
		 * Each language's string is parsed as a TextBlock, and a DecodingException from
		 * TextBlock.TYPE propagates unchanged.
		 */
		@Override
		TextBlock decodeText(final String encodedText) throws DecodingException
		{
			return TextBlock.TYPE.decode(encodedText);
		}

		@Override
		protected UITextBlock convertNotNIL(final Data data)
				throws InvalidDataException
		{
			// UIName and UIText expose the same language map and parameters, so both are rebuilt
			// the same way: each localized value goes through TextBlock.TYPE.convert under its
			// original language tag, and the parameters are reused as they are; any other data
			// goes to the superclass conversion.
			if (data instanceof UIName)
			{
				final ILinkedMap<LanguageTag, TextBlock> textsByLanguage = ILinkedMap.ofAll(((UIName)data).getLocalizedTexts()
						.map(entry -> RMap.Entry.of(entry.key(), TextBlock.TYPE.convert(entry.value()))));
				return new UITextBlock(ReadableDataMap.valueOf(textsByLanguage),
									   ((UIName)data).getParameters());
			} else if (data instanceof UIText)
			{
				final ILinkedMap<LanguageTag, TextBlock> textsByLanguage = ILinkedMap.ofAll(((UIText)data).getLocalizedTexts()
						.map(entry -> RMap.Entry.of(entry.key(), TextBlock.TYPE.convert(entry.value()))));
				return new UITextBlock(ReadableDataMap.valueOf(textsByLanguage),
									   ((UIText)data).getParameters());
			} else
			{
				return super.convertNotNIL(data);
			}
		}
	}

	public static UITextBlock GLOBAL(@NotNull final String globalText)
	{
		// The text is stored under LanguageTag.NIL, a single entry not tied to any language.
		return new UITextBlock(LanguageTag.NIL, TextBlock.valueOf(globalText));
	}

	public static UITextBlock DE(@NotNull final String germanText)
	{
		// Curly braces are rejected only when assertions are enabled; without -ea such text is
		// accepted as is.
		assert !germanText.contains("{") && !germanText.contains("}") : "brackets for internationalization are not needed in UITextBlock";
		return new UITextBlock(LanguageTag.de_DE, TextBlock.valueOf(germanText));
	}

	public static UITextBlock valueOf(final ReadableDataMap<LanguageTag, TextBlock> textsByLanguage)
	{
		// Passes the NIL parameter map, so only the language map is supplied.
		return UITextBlock.TYPE.create(textsByLanguage, ReadableDataMap.GENERIC_NIL());
	}

	public static UIUnicodeBuilder<UITextBlock, TextBlock>.TextPart textDE(@NotNull final String germanText)
	{
		assert !germanText.contains("{") && !germanText.contains("}") : "brackets for internationalization are not needed in UITextBlock";
		// Each builder entry point makes a fresh builder with isOneLine false, so TextBlock and
		// UITextBlock values are allowed as parameters; the returned part chains further texts or
		// parameters until build.
		return new UIUnicodeBuilder<UITextBlock, TextBlock>(UITextBlock.TYPE, false).startText(LanguageTag.de_DE, germanText);
	}

	public static UIUnicodeBuilder<UITextBlock, TextBlock>.TextPart textGlobal(@NotNull final String text)
	{
		return new UIUnicodeBuilder<UITextBlock, TextBlock>(UITextBlock.TYPE, false).startText(LanguageTag.NIL, text);
	}

	public static UIUnicodeBuilder<UITextBlock, TextBlock>.TextPart text(final LanguageTag languageTag,
																		 @NotNull final String text)
	{
		return new UIUnicodeBuilder<UITextBlock, TextBlock>(UITextBlock.TYPE, false).startText(languageTag, text);
	}

	public static UIUnicodeBuilder<UITextBlock, TextBlock>.IfPart iif(final boolean condition)
	{
		// The condition is fixed now but applied only in build, where it picks the then or the
		// otherwise text.
		return new UIUnicodeBuilder<UITextBlock, TextBlock>(UITextBlock.TYPE, false).startIf(condition);
	}

	@JsonCreator
	@SuppressWarnings("UnusedDeclaration")
	private static UITextBlock fromJson(
			@JsonProperty("texts") final ReadableDataMap<LanguageTag, TextBlock> textsByLanguage,
			@JsonProperty("parameters") final ReadableDataMap<Text, Data> parameters)
	{
		// A JSON object without a texts property yields the shared NIL instance instead of a new
		// one.
		return textsByLanguage == null ? UITextBlock.NIL : UITextBlock.TYPE.create(textsByLanguage, parameters);
	}

	/**
	 * Constructor for the NIL instance.
	 */
	private UITextBlock()
	{
		super();
	}

	/**
	 * Constructor for creating a new {@code UITextBlock} from a single text in a certain language.
	 */
	private UITextBlock(final LanguageTag languageTag,
						final TextBlock localizedText)
	{
		super(languageTag, localizedText);
	}

	/**
	 * Constructor for creating a new {@code UITextBlock} with multiple texts in different languages.
	 */
	private UITextBlock(final ReadableDataMap<LanguageTag, TextBlock> localizedTexts,
						final ReadableDataMap<Text, Data> parameters)
	{
		super(localizedTexts, parameters);
	}

	@Override
	public DataType<UITextBlock> getDataType()
	{
		return UITextBlock.TYPE;
	}

	@Override
	public @NotNull TextBlock translate(@NotNull final DataFormatContext dataFormatContext)
	{
		// NIL translates to TextBlock.NIL without formatting; otherwise the text formatted for the
		// context's language is wrapped with TextBlock.safeValueOf.
		return this.isNIL() ? TextBlock.NIL : TextBlock.safeValueOf(this.formatForLanguage(dataFormatContext, false));
	}
}
