/*
 * Shared base for detail records that carry an amount in a local currency. It holds the currency
 * id and the Int64 value and gives subclasses constructors for the NIL, unvalidated and validated
 * cases. It also supplies the equality and hash parts for those two fields, which subclasses
 * extend by calling these first and then adding their own fields. The static check ties a
 * transaction amount to its local amount when both use the same currency.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.num.Int64;
import ln.base_util.EqualsAndHashCodeUtil;

public abstract class AbstractDetailOutline extends AbstractUnsortableData<AbstractDetailOutline> {

	private static final long serialVersionUID = 5904294979938466410L;

	@JsonProperty("localCurrency")
	private final UUID localCurrency;
	@JsonProperty("localCurrencyValue")
	private final Int64 localCurrencyValue;

	/**
	 * Throws only when equalsNotNIL reports the two currencies as matching and the values differ.
	 * For example, the same currency with 100 and 100 passes, but with 100 and 90 it throws;
	 * differing currencies are not compared at all.
	 */
	public static void validateValuesWithSameCurrency(UUID transactionCurrency, UUID localCurrency, Int64 transactionValue, Int64 localValue) throws IllegalStateException {
		if (transactionCurrency.equalsNotNIL(localCurrency))
			if (!transactionValue.equals(localValue))
				throw new IllegalStateException("If transaction and local currency are the same, the values have to be the same.");
	}

	/**
	 * Builds the NIL instance: it passes NIL_INSTANCE up and fills both fields with their NIL
	 * values, so a subclass's NIL object still has non-null currency fields.
	 */
	AbstractDetailOutline() {
		super(NIL_INSTANCE);

		this.localCurrency = UUID.NIL;
		this.localCurrencyValue = Int64.NIL;
	}

	/**
	 * Takes no validation strategy, unlike the next constructor, which hands one to the superclass
	 * and may throw InvalidDataException.
	 */
	AbstractDetailOutline(UUID localCurrency, Int64 localCurrencyValue) {
		this.localCurrency = localCurrency;
		this.localCurrencyValue = localCurrencyValue;
	}

	AbstractDetailOutline(UUID localCurrency, Int64 localCurrencyValue, AbstractData.ValidationStrategy strategy) throws InvalidDataException {
		super(strategy);

		this.localCurrency = localCurrency;
		this.localCurrencyValue = localCurrencyValue;
	}

	public final UUID getLocalCurrency() {
		return this.localCurrency;
	}

	public final Int64 getLocalCurrencyValue() {
		return this.localCurrencyValue;
	}

	@Override
	protected boolean equalsNotNIL(AbstractDetailOutline other) {
		// Compares only the two currency fields; subclasses add their own fields on top of this
		// result.
		if (!EqualsAndHashCodeUtil.equals(this.localCurrency, other.localCurrency)) {
			return false;
		}
		if (!EqualsAndHashCodeUtil.equals(this.localCurrencyValue, other.localCurrencyValue)) {
			return false;
		}
		return true;
	}

	@Override
	protected int hashCodeNotNIL() {
		// Combines the two hashes with the multiply-by-31 step, so equal currency and value give
		// equal hashes, matching equalsNotNIL.
		int result = this.localCurrency.hashCode();
		result = 31 * result + this.localCurrencyValue.hashCode();
		return result;
	}

	public static abstract class Type extends AbstractDataType<AbstractDetailOutline> {
		public Type(int typeID, AbstractDetailOutline nil) {
			super(typeID, nil, ParameterCategory.NONE);
		}
	}
}
