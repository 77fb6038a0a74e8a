/*
 * Fluent builder that collects localized texts and numbered parameters, checks that each parameter
 * is used, and passes both maps to the data type's create method. One path, startText then text
 * and param calls, stores one decoded text per language; the other, startIf then then or thenDE,
 * otherwise and param, stores a then and an otherwise text whose choice waits for build. The part
 * objects exist once per builder and are returned on every call, so a whole chain writes into one
 * builder's shared fields.
 */
package ln.base_data.i18n;

import com.lucanet.base.collection.map.ILinkedMap;
import com.lucanet.base.collection.map.ILinkedMapBuilder;
import com.lucanet.base.collection.map.RMap;
import com.lucanet.base.collection.map.WMap;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Pattern;

import ln.base_data.Data;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.locale.LanguageTag;
import ln.base_data.num.Float32;
import ln.base_data.num.Float64;
import ln.base_data.num.Int16;
import ln.base_data.num.Int32;
import ln.base_data.num.Int64;
import ln.base_data.num.Int8;
import ln.base_data.text.Text;
import ln.base_data.text.TextBlock;
import ln.base_data.text.UnicodeData;

import org.jetbrains.annotations.NotNull;

public class UIUnicodeBuilder<DT extends UIUnicodeData<DT, T>, T extends UnicodeData>
{
	private final LocalizedUnicodeData.LocalizedDataType<DT, T> dataType;

	private final ILinkedMapBuilder<LanguageTag, T> textsByLanguage = ILinkedMapBuilder.of();

	/**
	 * Set only by IfPart.then; a non-null value marks the conditional path, which doBuild checks
	 * to choose its usage test and where to store the result.
	 */
	private LanguageTag ifTag;
	private boolean condition;
	private T thenText;
	private T otherwiseText;

	private final WMap<Text, Data> parameters = WMap.of();

	private final TextPart textPart;

	private final IfPart ifPart = new IfPart();
	private final ThenPart thenPart = new ThenPart();
	private final OtherwisePart otherwisePart;

	/**
	 * Set by the first build; a second build trips the assertion in doBuild.
	 */
	private boolean built;

	UIUnicodeBuilder(final LocalizedUnicodeData.LocalizedDataType<DT, T> dataType, final boolean isOneLine)
	{
		this.otherwisePart = new OtherwisePart(isOneLine);
		this.textPart = new TextPart(isOneLine);
		this.dataType = dataType;
	}

	TextPart startText(final LanguageTag languageTag, final String text)
	{
		return this.textPart.text(languageTag, text);
	}

	IfPart startIf(final boolean condition)
	{
		this.condition = condition;
		return this.ifPart;
	}

	public class TextPart extends ParamPart
	{
		private TextPart(boolean isOneLine)
		{
			super(isOneLine);
		}

		public TextPart text(final LanguageTag languageTag, final String text)
		{
			// The text is decoded at this call, so malformed input fails here rather than at
			// build.
			UIUnicodeBuilder.this.textsByLanguage.inject(languageTag, UIUnicodeBuilder.this.dataType.decodeOrThrow(text));
			return UIUnicodeBuilder.this.textPart;
		}
	}

	public class IfPart
	{
		public ThenPart then(final LanguageTag languageTag, final String thenText)
		{
			// The otherwise text takes no language of its own; whichever text the condition
			// selects is stored under this tag.
			UIUnicodeBuilder.this.ifTag = languageTag;
			UIUnicodeBuilder.this.thenText = UIUnicodeBuilder.this.dataType.decodeOrThrow(thenText);
			return UIUnicodeBuilder.this.thenPart;
		}

		public ThenPart thenDE(final String thenDE)
		{
			assert !thenDE.contains("{") && !thenDE.contains("}") : "brackets for internationalization are not needed in UIName";
			return this.then(LanguageTag.de_DE, thenDE);
		}
	}

	public class ThenPart
	{
		public OtherwisePart otherwise(final String otherwiseText)
		{
			assert !otherwiseText.contains("{") && !otherwiseText.contains("}") : "brackets for internationalization are not needed in UIName";
			UIUnicodeBuilder.this.otherwiseText = UIUnicodeBuilder.this.dataType.decodeOrThrow(otherwiseText);
			return UIUnicodeBuilder.this.otherwisePart;
		}
	}

	public class OtherwisePart extends ParamPart
	{
		private OtherwisePart(boolean isOneLine)
		{
			super(isOneLine);
		}
	}

	public abstract class ParamPart
	{
		private final boolean isOneLine;

		private ParamPart(boolean isOneLine)
		{
			this.isOneLine = isOneLine;
		}

		/**
		 * Every primitive overload wraps the value in the matching number type and delegates to
		 * the Data overload, so its key checks apply too.
		 */
		public ParamPart param(final String key, final byte param)
		{
			return param(key, Int8.valueOf(param));
		}

		public ParamPart param(final String key, final short param)
		{
			return param(key, Int16.valueOf(param));
		}

		public ParamPart param(final String key, final int param)
		{
			return param(key, Int32.valueOf(param));
		}

		public ParamPart param(final String key, final long param)
		{
			return param(key, Int64.valueOf(param));
		}

		public ParamPart param(final String key, final double param)
		{
			return param(key, Float64.valueOf(param));
		}

		public ParamPart param(final String key, final float param)
		{
			return param(key, Float32.valueOf(param));
		}

		public ParamPart param(final String key, final @NotNull Data param)
		{
			// With assertions on, keys must be a percent sign then a number without leading zero:
			// %1 and %12 pass, while %0, %01 and 1 fail.
			assert PARAMETER_KEY_PATTERN.matcher(key).matches() : "snh: Wrong parameter key! Only % followed by an integer (e.g. %1) allowed!";
			// A one-line builder must not receive TextBlock or UITextBlock parameters; builders
			// opened from UITextBlock pass isOneLine false, so this never fires for them.
			assert !this.isOneLine || !(param instanceof TextBlock || param instanceof UITextBlock) : "snh: base data is a one line text, but parameter supports multi line text.\nChange base data to multi line data like TextBlock or UITextBlock, please.";

			UIUnicodeBuilder.this.parameters.inject(Text.valueOf(key), param);
			return this;
		}

		/**
		 * Only TextPart and OtherwisePart extend this class, so a conditional chain cannot build
		 * before otherwise is given.
		 */
		public DT build()
		{
			return UIUnicodeBuilder.this.doBuild();
		}
	}

	private DT doBuild()
	{
		assert !built;
		built = true;

		// Longest keys come first, so %10 precedes %1; equal lengths are ordered by hash code, and
		// the German collator decides, in reverse, only when the hashes tie.
		Comparator<RMap.Entry<Text, Data>> comparator = Comparator.<RMap.Entry<Text, Data>>comparingInt(entry -> entry.key().length()).reversed() // sort by length descending
				.thenComparingInt(entry -> entry.key().hashCode())
				.thenComparing((entry1, entry2) -> Collator.getInstance(Locale.GERMAN)
						.compare(entry2.key().stringValue(), entry1.key().stringValue())); // order alphabetically descending

		ILinkedMap<Text, Data> parameters = ILinkedMap.ofAll(this.parameters.sorted(comparator));
		if (ifTag != null)
		{
			// Conditional path: each parameter must appear as a substring of the then or the
			// otherwise text, or an IllegalStateException names it.
			for (Text key : parameters.keys())
			{
				String keyStr = key.stringValue();
				if (!thenText.stringValue().contains(keyStr) && !otherwiseText.stringValue().contains(keyStr))
					throw new IllegalStateException("parameter '" + keyStr + "' is neither used in 'if' nor 'otherwise'");
			}
		} else
		{
			// Text path: each parameter must appear in every language's text, so %1 present in the
			// German text but absent from another language throws and names that language.
			for (Text key : parameters.keys())
			{
				String keyStr = key.stringValue();
				for (final RMap.Entry<LanguageTag, T> entry : textsByLanguage)
				{
					if (!entry.value().stringValue().contains(keyStr))
						throw new IllegalStateException("parameter '" + keyStr + "' is not used in language '" + entry.key().encode() + "'");
				}
			}
		}

		// The paths are exclusive: startIf adds no language texts, so on the conditional path the
		// map is still empty when the chosen text goes in under ifTag.
		assert ifTag == null || textsByLanguage.isEmpty();
		if (ifTag != null)
			textsByLanguage.inject(ifTag, this.condition ? this.thenText : this.otherwiseText);

		return this.dataType.create(ReadableDataMap.valueOf(textsByLanguage.build()),
				ReadableDataMap.valueOf(parameters));
	}

	private static final Pattern PARAMETER_KEY_PATTERN = Pattern.compile("^%[1-9]{1}[0-9]*$");
}
