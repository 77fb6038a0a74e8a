/*
 * Models a booking direction with two real values, DEBIT and CREDIT, plus NIL. Each non-NIL value
 * carries a map from language tag to a one-letter label, copied from the static translations
 * table. Display, formatting and the CharSequence methods all delegate to the label for the
 * current or requested language. JSON stores only an isDebit flag, while the string encoding
 * stores the whole label map and decoding maps it back to the matching constant. The nested Type
 * also parses a single typed letter into a direction by searching the labels of every language.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.map.ILinkedMap;
import com.lucanet.base.collection.map.RMap;
import com.lucanet.base.collection.map.WMap;
import com.lucanet.base.collection.set.WSet;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.locale.LanguageTag;
import ln.base_data.text.Text;
import ln.base_data.text.UnicodeData;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_locale.BaseLocaleManager;

/**
 * Represents a booking direction ("debit or credit").
 */
public class DebitCredit extends AbstractUnsortableData<DebitCredit> implements UnicodeData<DebitCredit> {
	
	private static final long serialVersionUID = -5082130179530681735L;

	/**
	 * NIL is created before TYPE because the Type constructor receives DebitCredit.NIL; in the
	 * reverse order it would receive null.
	 */
	public static final DebitCredit NIL = new DebitCredit();

	public static final Type TYPE = new Type();
	
	private static final Text debitKey = Text.valueOf("DebitLocaleKey");
	private static final Text creditKey = Text.valueOf("CreditLocaleKey");
	
	/**
	 * Keyed by the two locale keys, each inner map gives the label per language, e.g. de_DE maps
	 * debit to "S" and credit to "H". Both labelsFor and getDebitCreditType read it, so a language
	 * added here is both displayed and accepted as input.
	 */
	private static final WMap<Text, RMap<LanguageTag, Text>> translations =
			WMap.<Text, RMap<LanguageTag, Text>>of()
			.inject(debitKey, WMap.<LanguageTag, Text>of()
					.inject(LanguageTag.de_DE, Text.valueOf("S"))
					.inject(LanguageTag.en_US, Text.valueOf("D"))
					.inject(LanguageTag.es_ES, Text.valueOf("D"))
					.inject(LanguageTag.fr_FR, Text.valueOf("D"))
					.inject(LanguageTag.nl_NL, Text.valueOf("D"))
					.inject(LanguageTag.ru_RU, Text.valueOf("D"))
                    .inject(LanguageTag.zh_CN, Text.valueOf("D"))
                    .inject(LanguageTag.it_IT, Text.valueOf("D"))
                    .inject(LanguageTag.pl_PL, Text.valueOf("W"))
                    .inject(LanguageTag.ja_JP, Text.valueOf("借"))
					)
			.inject(creditKey, WMap.<LanguageTag, Text>of()
					.inject(LanguageTag.de_DE, Text.valueOf("H"))
					.inject(LanguageTag.en_US, Text.valueOf("C"))
					.inject(LanguageTag.es_ES, Text.valueOf("C"))
					.inject(LanguageTag.fr_FR, Text.valueOf("C"))
					.inject(LanguageTag.nl_NL, Text.valueOf("C"))
					.inject(LanguageTag.ru_RU, Text.valueOf("C"))
                    .inject(LanguageTag.zh_CN, Text.valueOf("C"))
                    .inject(LanguageTag.it_IT, Text.valueOf("A"))
                    .inject(LanguageTag.pl_PL, Text.valueOf("M"))
                    .inject(LanguageTag.ja_JP, Text.valueOf("貸"))
					);
	
	/**
	 * Static fields initialise in source order, so DEBIT and CREDIT must stay below translations;
	 * declared above it, labelsFor would read a map that is still null.
	 */
	public static final DebitCredit DEBIT = new DebitCredit(labelsFor(Bool.TRUE));
	public static final DebitCredit CREDIT = new DebitCredit(labelsFor(Bool.FALSE));
	
    @JsonCreator
    private static DebitCredit fromDebitFlag(@JsonProperty("isDebit") Boolean isDebit)
    {
        // A missing or null flag gives NIL, and true and false pick the shared constants, so
        // deserialised values keep identity equality.
        return (isDebit == null) ? NIL : (isDebit ? DEBIT : CREDIT);
    }
	
	private static DebitCredit fromLabels(ReadableDataMap<LanguageTag, Text> labels)
	{
		// Compares the decoded label map with each constant's map; any other map, such as one with
		// an extra language, yields NIL instead of an error.
		return DEBIT.labels.equals(labels) ? DEBIT : (CREDIT.labels.equals(labels) ? CREDIT : NIL);
	}
	
	private static ILinkedMap<LanguageTag, Text> labelsFor(Bool isDebit)
	{
		return ILinkedMap.ofAll((ObjectIterable) translations.get(isDebit.isTrue() ? debitKey : creditKey));
	}
	
	@JsonIgnore
	private final ReadableDataMap<LanguageTag, Text> labels;
	
	private DebitCredit()
	{
		super(NIL_INSTANCE);
		labels = ReadableDataMap.GENERIC_NIL();
	}

	private DebitCredit(ILinkedMap<LanguageTag, Text> labels)
	{
		this.labels = ReadableDataMap.valueOf(labels);
	}
	
	@JsonIgnore
	public Text getDisplayValue()
	{
		return getDisplayValue(BaseLocaleManager.getLanguageTag());
	}
	
	public Text getDisplayValue(LanguageTag tag)
	{
		// NIL is checked first because its labels field is the generic NIL map; for the others the
		// result is whatever the label map holds for the tag.
		return this == NIL ? Text.NIL : labels.get(tag);
	}
	
	@Override
	public DataType<DebitCredit> getDataType()
	{
		return TYPE;
	}

	@JsonIgnore
	@Override
	public String stringValue()
	{
		return getDisplayValue().stringValue();
	}

	@JsonIgnore
	@Override
	public int length()
	{
		return getDisplayValue().length();
	}

	@Override
	public char charAt(int index)
	{
		return getDisplayValue().charAt(index);
	}

	@Override
	public CharSequence subSequence(int start, int end)
	{
		return getDisplayValue().subSequence(start, end);
	}

	@Override
	public int compareTo(DebitCredit that, DataFormatContext formatContext)
	{
		// Orders by the display label in the current language rather than by direction, so the
		// result depends on the active locale.
		return this.getDisplayValue().compareTo(that.getDisplayValue(), formatContext);
	}

	@Override
	protected boolean equalsNotNIL(DebitCredit that)
	{
		// Identity is enough because the private constructors are only called for NIL, DEBIT and
		// CREDIT, and decoding and JSON creation return those constants.
		return this == that;
	}

	@Override
	protected int hashCodeNotNIL()
	{
		// Consistent with identity equality: equal instances are the same object and so share one
		// label map.
		return labels.hashCode();
	}

	@Override
	protected Text formatNotNIL(DataFormatContext formatContext)
	{
		return getDisplayValue(formatContext.getLanguage());
	}
	
    @JsonProperty("isDebit")
    private boolean isDebit()
    {
        // The only JSON property written; CREDIT writes false.
        return this.equals(DEBIT);
    }

	public static final class Type extends AbstractDataType<DebitCredit> {

		private Type()
		{
			super(187, DebitCredit.NIL, ParameterCategory.NONE);
		}

		@Override
		public UIName getUIName()
		{
			return UIName.DE("Soll/Haben");
		}

		public DebitCredit getDebitCreditType(Text input)
		{
		    // Only a single character is accepted; "DD" or an empty text gives NIL.
		    if(input.length() != 1) return NIL;

		    // Upper-casing lets "s" match the German debit label "S" and "c" the English credit
		    // label "C".
		    Text inputUpperCase = Text.valueOf(input.stringValue().toUpperCase());
		    WSet<Text> keys = WSet.of();
		    keys.presentAll(translations.get(debitKey).values());
		    // The debit labels are searched before the credit labels; the two sets share no
		    // letter, so the order does not change the result.
		    if(keys.contains(inputUpperCase)) return DEBIT;

		    keys.clear();
            keys.presentAll(translations.get(creditKey).values());
		    if(keys.contains(inputUpperCase)) return CREDIT;

			return NIL;			
		}

		@Override
		protected String encodeNotNIL(DebitCredit instance)
		{
			// The whole label map is encoded as one token, so decodeNotNIL gets back a map it can
			// match against the constants.
			return TokenEncodings.encodeTokens(new String[]{instance.labels.encode()});
		}

		@Override
		protected DebitCredit decodeNotNIL(String encoded) throws DecodingException, InvalidDataException
		{
			String[] tokens = TokenEncodings.decodeTokens(encoded, 1);
			return fromLabels(
					ReadableDataMap.TYPE.<LanguageTag, Text>decodeGeneric(
							tokens[0],
							LanguageTag.class,
							Text.class));
		}
	}
}
