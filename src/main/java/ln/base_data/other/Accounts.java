/*
 * Account-statement record: an account code and description plus the local currency and amount
 * inherited from AbstractDetailOutline. Instances come from valueOf without validation, from
 * tryValueOf with validation, from the copy factories for TransactionCurrencyAccounts and
 * Postings, or from JSON. The nested Type encodes all four fields as tokens and decodes them back
 * by position in the same order.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.num.Int64;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;
import ln.base_util.EqualsAndHashCodeUtil;

/**
 * <p>
 * Kontennachweis
 *
 */
public final class Accounts extends AbstractDetailOutline {

	/**
	 * NIL must be created before TYPE, because the Type constructor hands Accounts.NIL to its
	 * superclass and would otherwise receive null.
	 */
	public static final Accounts NIL = new Accounts();
	public static final Type TYPE = new Type();

	private static final long serialVersionUID = -9207856445311307647L;

	@JsonProperty("accountCode")
	private final VarChar accountCode;
	@JsonProperty("accountDescription")
	private final VarChar accountDescription;

	public static Accounts valueOf(VarChar accountCode, VarChar accountDescription, UUID localCurrency, Int64 localCurrencyValue) {
		return new Accounts(accountCode, accountDescription, localCurrency, localCurrencyValue);
	}

	/**
	 * Keeps only the account code, description, local currency and local value of the source; no
	 * other fields carry over.
	 */
	public static Accounts valueOf(TransactionCurrencyAccounts summary) {
		return Accounts.valueOf(summary.getAccountCode(), summary.getAccountDescription(), summary.getLocalCurrency(), summary.getLocalCurrencyValue());
	}

	/**
	 * Same four-field copy as the summary factory, taken from a posting.
	 */
	public static Accounts valueOf(Postings posting) {
		return Accounts.valueOf(posting.getAccountCode(), posting.getAccountDescription(), posting.getLocalCurrency(), posting.getLocalCurrencyValue());
	}

	/**
	 * Same fields as valueOf, but passes VALIDATE, so invalid data raises InvalidDataException
	 * instead of producing an instance.
	 */
	public static Accounts tryValueOf(VarChar accountCode, VarChar accountDescription, UUID localCurrency, Int64 localCurrencyValue) throws InvalidDataException {
		return new Accounts(accountCode, accountDescription, localCurrency, localCurrencyValue, VALIDATE);
	}

	@JsonCreator
	private static Accounts createFromJson(
		@JsonProperty("accountCode") VarChar accountCode,
		@JsonProperty("accountDescription") VarChar accountDescription,
		@JsonProperty("localCurrency") UUID localCurrency,
		@JsonProperty("localCurrencyValue") Int64 localCurrencyValue
	) {
		// A missing accountCode alone makes the result NIL, whatever the other properties hold.
		return accountCode == null ? NIL : Accounts.valueOf(accountCode, accountDescription, localCurrency, localCurrencyValue);
	}

	/**
	 * Reaches the no-argument AbstractDetailOutline constructor implicitly, so the currency fields
	 * are NIL as well.
	 */
	private Accounts() {
		this.accountCode = VarChar.NIL;
		this.accountDescription = VarChar.NIL;
	}

	private Accounts(VarChar accountCode, VarChar accountDescription, UUID localCurrency, Int64 localCurrencyValue) {
		super(localCurrency, localCurrencyValue);
		this.accountCode = accountCode;
		this.accountDescription = accountDescription;
	}

	private Accounts(VarChar accountCode, VarChar accountDescription, UUID localCurrency, Int64 localCurrencyValue, AbstractData.ValidationStrategy strategy) throws InvalidDataException {
		super(localCurrency, localCurrencyValue, strategy);
		this.accountCode = accountCode;
		this.accountDescription = accountDescription;
	}

	@Override
	protected boolean equalsNotNIL(AbstractDetailOutline other) {
		// The parameter is typed as the base class, so another subclass with the same currency and
		// value must not count as equal; the instanceof test rejects it.
		if (other instanceof Accounts accountsOther) {
			return super.equalsNotNIL(accountsOther)
				&& EqualsAndHashCodeUtil.equals(this.accountCode, accountsOther.accountCode)
				&& EqualsAndHashCodeUtil.equals(this.accountDescription, accountsOther.accountDescription);
		} else {
			return false;
		}
	}

	@Override
	protected int hashCodeNotNIL() {
		// Extends the base hash with the two account fields in the same 31-multiplier chain.
		int result = super.hashCodeNotNIL();
		result = 31 * result + this.accountCode.hashCode();
		result = 31 * result + this.accountDescription.hashCode();
		return result;
	}

	@Override
	public DataType<AbstractDetailOutline> getDataType() {
		return TYPE;
	}

	public VarChar getAccountCode() {
		return this.accountCode;
	}

	public VarChar getAccountDescription() {
		return this.accountDescription;
	}

	public static final class Type extends AbstractDetailOutline.Type {

		protected Type() {
			super(182, Accounts.NIL);
		}

		@Override
		public UIName getUIName() {
			return UIName.DE("Kontennachweis");
		}

		@Override
		protected String encodeNotNIL(AbstractDetailOutline instance) {
			final Accounts accounts = (Accounts) instance;
			// The token order is code, description, currency, value; decodeNotNIL reads the tokens
			// back by that position.
			return TokenEncodings.encodeTokens(new String[]{
				accounts.accountCode.encode(), accounts.accountDescription.encode(), accounts.getLocalCurrency().encode(), accounts.getLocalCurrencyValue().encode()
			});
		}

		@Override
		protected Accounts decodeNotNIL(String data) throws DecodingException, InvalidDataException {
			// Asks for four tokens and rebuilds through valueOf, so a decoded record is not
			// validated.
			final String[] args = TokenEncodings.decodeTokens(data, 4);

			return Accounts.valueOf(
				VarChar.TYPE.decode(args[0]), VarChar.TYPE.decode(args[1]), UUID.TYPE.decode(args[2]), Int64.TYPE.decode(args[3])
			);
		}
	}
}
