package ln.base_data.other;

import ln.base_data.Data;
import ln.base_data.num.DecimalUtil;
import ln.base_data.num.MonetaryItem;
import ln.base_data.num.NumericData;

import org.jetbrains.annotations.Nullable;

/**
 * This class converts data to objects, that are displayable on a simple output device. This means
 * that an input String value or any other input data objects remains unchanged while monetary
 * items are converted into decimals.
 *
 */
public class DataToDisplayableObjectConverter {

	/**
	 * Static utility only; no instances.
	 */
	private DataToDisplayableObjectConverter() {
	}

	/**
	 * Converts the given object to a data type, that is displayable on any type of output device. This means that an input group or
	 * string object remains unchanged while objects of type {@link MonetaryItem} are converted to decimals.
	 * @param aData the data to be converted
	 * @param aNumberOfDecimalDigits the number of decimal digits to be used to for numeric values
	 * @param aAbsoluteValue indicates whether absolute values shall be used or not.
	 * @return the final value as data object
	 */
	public static Data convertToDisplayableObject(@Nullable final Data aData, final int aNumberOfDecimalDigits, final boolean aAbsoluteValue) {
		// Null and non-numeric data such as text fall through both branches and are returned
		// unchanged.
		Data myFinalValue = aData;
		// MonetaryItem is tested before NumericData, so monetary values always take the decimal
		// path, even if they also match NumericData.
		if (aData instanceof MonetaryItem) {
			final long myNumber = ((MonetaryItem) aData).longValue();
			// Negating Long.MIN_VALUE overflows and leaves it negative, so that one value stays
			// negative even when absolute values are requested.
			if (aAbsoluteValue) {
				/*
				 * absolute values should be used, so take care
				 */
				myFinalValue = DecimalUtil.valueOf(myNumber < 0 ? myNumber * -1L : myNumber, aNumberOfDecimalDigits);
			} else {
				myFinalValue = DecimalUtil.valueOf(myNumber, aNumberOfDecimalDigits);
			}
		} else if (aData instanceof NumericData) {
			final NumericData myNumericData = (NumericData) aData;
			// Only values below zero are negated. Zero and positive values keep their original
			// object.
			if ( aAbsoluteValue ) {
				/*
				 * absolute values should be used, so take care
				 */
				if (myNumericData.doubleValue() < 0.0D){
					myFinalValue = myNumericData.negate();
				}
			}
		}
		return myFinalValue;
	}

}
