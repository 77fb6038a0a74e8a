/*
 * Multiplies two numeric values into the type of the more precise operand, or the first operand's
 * type on a tie. The checks run in a fixed order. A NIL operand gives NIL of the result type, and
 * a 0 or 1 operand short-circuits to a converted operand. Extreme values give NIL, and only after
 * that is the product computed, with a separate path for each combination of operand types. An
 * infinite product becomes NIL, except on the two-int path, which returns early.
 */
package ln.base_data.num.formula;

import ln.base_data.DataType;
import ln.base_data.num.DecimalData;
import ln.base_data.num.Float64;
import ln.base_data.num.FloatData;
import ln.base_data.num.Int64;
import ln.base_data.num.IntData;
import ln.base_data.num.NumericData;

public final class Mul{

	/**performs value multiplication.
	 * Same datatypes are multiplied directly.<br>
	 * Different types will result in the datatype with the
	 * higher precision; if the first argument's precision is not lower,
	 * its type is used.
	 * @return NIL, if one argument is NIL, holds an extreme value, or the result is infinite.
	 */
	public static <T1 extends NumericData<T1>, T2 extends NumericData<T2>> NumericData compute(NumericData<T1> factor1, NumericData<T2> factor2){
		DataType type1 = factor1.getDataType();
		DataType type2 = factor2.getDataType();

		DataType resultType;
		// A negative comparison means factor2 is more precise; on a tie factor1's type wins.
		if( factor1.comparePrecisionTo(factor2) < 0)
			resultType = type2;
		else
			resultType = type1;

		// Computed once because several exits return NIL of the result type.
		final NumericData SAFE_RESULT = (NumericData) resultType.NIL();
		
		if(factor1.isNIL() || factor2.isNIL()) {
			return SAFE_RESULT;
		}
		// The zero check on factor1 runs before the one check on factor2, so 0 * 1 returns
		// factor1; 5 * 1 returns 5 converted.
		if(factor1.doubleValue() == 0.0 || factor2.doubleValue() == 1.0) {
			return (NumericData) resultType.convert(factor1);
		}
		// For example, 1 * 7 returns 7 converted and 5 * 0 returns the zero.
		if(factor1.doubleValue() == 1.0 || factor2.doubleValue() == 0.0) {
			return (NumericData) resultType.convert(factor2);
		}
		// Runs after the 0 and 1 shortcuts, so 0 * Double.MAX_VALUE still yields zero rather than
		// NIL.
		if(hasExtremeValue(factor1, factor2)) {
			return SAFE_RESULT;
		}

		NumericData mulResult;
		if( type1.equals(type2)){
			@SuppressWarnings ("unchecked")
			NumericData temp = ((NumericData)factor1).mul(factor2);
			mulResult = temp;
		}
		else{
			if( (factor1 instanceof FloatData) && (factor2 instanceof FloatData)) {
				mulResult = Float64.valueOf( factor1.doubleValue() * factor2.doubleValue());
			}
			else if( (factor1 instanceof IntData) && (factor2 instanceof IntData))
				return (NumericData) resultType.convert( Int64.valueOf(((IntData)factor1).longValue()).mul(Int64.valueOf(((IntData)factor2).longValue())));
			else
				mulResult = multiplyGeneric(factor1, factor2, resultType);
		}

		final double result = mulResult.doubleValue();
		// check for overflows
		return (result == Double.NEGATIVE_INFINITY || result == Double.POSITIVE_INFINITY) ? SAFE_RESULT : mulResult;
	}

	private static <T1 extends NumericData<T1>, T2 extends NumericData<T2>> boolean hasExtremeValue(NumericData<T1> factor1,
			NumericData<T2> factor2) {
		// Double.MIN_VALUE is the smallest positive double, not the most negative one. The long
		// casts truncate, so 2147483647.4 also matches Integer.MAX_VALUE.
		return (Double.compare(factor1.doubleValue(), Double.MIN_VALUE) == 0 ||
				Double.compare(factor2.doubleValue(), Double.MIN_VALUE) == 0 ||
				Double.compare(factor1.doubleValue(), Double.MAX_VALUE) == 0 ||
				Double.compare(factor2.doubleValue(), Double.MAX_VALUE) == 0 ||
				(long)factor1.doubleValue() == Integer.MIN_VALUE ||
				(long)factor2.doubleValue() == Integer.MIN_VALUE ||
				(long)factor1.doubleValue() == Integer.MAX_VALUE ||
				(long) factor2.doubleValue() == Integer.MAX_VALUE );
	}

	private static NumericData multiplyGeneric(NumericData factor1, NumericData factor2,
			DataType<? extends NumericData> resultType) {
		// A DecimalData on either side goes through multiplyDecimal; all other pairs are
		// multiplied as doubles and converted.
		if(factor1 instanceof DecimalData || factor2 instanceof DecimalData) {
			return multiplyDecimal(factor1, factor2, resultType);
		} else {
			return resultType.convert(Float64.valueOf( factor1.doubleValue() * factor2.doubleValue()));
		}
	}

	private static NumericData multiplyDecimal(NumericData factor1, NumericData factor2,
			DataType<? extends NumericData> resultType) {
		DecimalData decimalFactor = null;
		NumericData otherFactor = factor2;

		// When both operands are decimals, factor1 is taken as the decimal factor.
		if(factor1 instanceof DecimalData) {
			decimalFactor = (DecimalData) factor1;
		} else {
			decimalFactor = (DecimalData) factor2;
			otherFactor = factor1;
		}
		// The product is formed in double arithmetic before conversion, so the decimal operand
		// contributes only its double value.
		return resultType.convert(Float64.valueOf(decimalFactor.doubleValue() * otherFactor.doubleValue()));
	}

	private Mul() {
		throw new AssertionError();
	}
}
