package ln.base_data.num.formula;

import ln.base_data.DataType;
import ln.base_data.num.DecimalData;
import ln.base_data.num.Float64;
import ln.base_data.num.Int64;
import ln.base_data.num.IntData;
import ln.base_data.num.MonetaryItem;
import ln.base_data.num.NumericData;

/**<p>addition of numbers.
 */
public final class Add {

	private Add() {
		throw new AssertionError();
	}
	
	
	/**performs value addition.
	 * Same datatypes are added directly.<br>
	 * Different types will result in the datatype with the
	 * higher precision; if the first argument's precision is not lower,
	 * its type is used.
	 *
	 * @return NIL of the result type, if one arg is NIL or an overflow or an infinite occurred;
	 * MonetaryItem.NIL if a monetary item is added to another type.
	 */
	public static <T1 extends NumericData<T1>, T2 extends NumericData<T2>> NumericData compute(NumericData<T1> value1, NumericData<T2> value2){
		DataType type1 = value1.getDataType();
		DataType type2 = value2.getDataType();
		// With equal types, the type's own add decides how NIL and overflow are handled.
		if( type1.equals(type2)){
			@SuppressWarnings ("unchecked")
			NumericData result = ((NumericData)value1).add((NumericData)type1.convert(value2));
			return result;
		}
		else{
			DataType resultType;
			// On equal precision, the first argument's type wins.
			if( value1.comparePrecisionTo(value2) < 0)
				resultType = type2;
			else
				resultType = type1;

			// The result type is chosen first, so the NIL returned belongs to that type.
			if(value1.isNIL() || value2.isNIL())
				return ((NumericData) resultType.NIL());

			// Mixing a monetary item with any other type always yields MonetaryItem.NIL, whatever
			// resultType was chosen.
			if(type1.equals(MonetaryItem.TYPE) || type2.equals(MonetaryItem.TYPE))
				return MonetaryItem.NIL;

			if(value1 instanceof IntData && value2 instanceof IntData)
				return addInts((IntData)value1, (IntData)value2, resultType);

			if(value1 instanceof DecimalData && value2 instanceof DecimalData)
				return addDecimals((DecimalData)value1, (DecimalData)value2, resultType);

			return addFloats(value1, value2, resultType);
		}
	}

	private static NumericData addInts(IntData value1, IntData value2, DataType<? extends NumericData> resultType) {
		// A long sum wraps around; for example, Long.MAX_VALUE + 1 gives Long.MIN_VALUE, which is
		// negative although both operands are positive, so NIL is returned.
		final long result = value1.longValue() + value2.longValue();
		//overflow is indicated if both operators have the same sign and the result has a different sign.
		if( (result > 0 && value1.longValue() < 0 && value2.longValue() < 0) || (result < 0 && value1.longValue() > 0 && value2.longValue() > 0) )
			return resultType.NIL();
		else
			return resultType.convert(Int64.valueOf(result));
	}
	private static NumericData addDecimals(DecimalData value1, DecimalData value2, DataType<? extends NumericData> resultType) {
		return ((DecimalData) resultType.convert(value1)).add((DecimalData) resultType.convert(value2));
	}
	@SuppressWarnings ("unchecked")
	private static <T1 extends NumericData<T1>, T2 extends NumericData<T2>> NumericData addFloats(NumericData<T1> value1, NumericData<T2> value2, DataType<? extends NumericData> resultType) {
		final double result = value1.doubleValue() + value2.doubleValue();
		// A sum that is exactly Double.MAX_VALUE or Double.MIN_VALUE is also treated as overflow.
		if( Double.compare(result, Double.MAX_VALUE) == 0 || Double.compare(result, Double.MIN_VALUE) == 0 || Double.isInfinite(result) ){
			//overflow occurred.
			return resultType.NIL();
		}
		else
			return resultType.convert(Float64.valueOf(result));
	}
}
