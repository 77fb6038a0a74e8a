package ln.base_data.num.formula;

import ln.base_data.DataType;
import ln.base_data.num.Float64;
import ln.base_data.num.Int64;
import ln.base_data.num.IntData;
import ln.base_data.num.NumericData;

public final class Div{

	private Div() {
		throw new AssertionError();
	}
	
	
	/**performs value division.
	 * Same datatypes are divided directly.<br>
	 * Different types will result in the datatype of the first argument if
	 * its precision is higher, else in the datatype of the second argument.
	 *
	 * @return NIL, if one arg is NIL, the divisor is zero or the result is infinite or NaN.
	 */
	public static <T1 extends NumericData<T1>, T2 extends NumericData<T2>> NumericData compute(NumericData<T1> value1, NumericData<T2> value2){
		DataType type1 = value1.getDataType();
		DataType type2 = value2.getDataType();
		if( type1.equals(type2)){
			@SuppressWarnings ("unchecked")
			NumericData result = ((NumericData) value1).div((NumericData) type1.convert(value2));
			return result;
		}
		else{
			DataType resultType;
			// On equal precision, the second argument's type wins here, unlike in Add and Mul.
			if( value1.comparePrecisionTo(value2) > 0)
				resultType = type1;
			else
				resultType = type2;
			final double op1 = value1.doubleValue();
			final double op2 = value2.doubleValue();
			if(value1.isNIL() || value2.isNIL() || Double.compare(op2, 0.0d) == 0)
				return (NumericData) resultType.NIL();
			else if(value1 instanceof IntData && value2 instanceof IntData)
				return divInts((IntData)value1, (IntData)value2, resultType);
			else if(Double.isFinite(op1) && Double.compare(op1, op2) == 0)
				return (NumericData) resultType.convert(Float64.valueOf(1.0d));
			else if(Double.isFinite(op1) && Double.compare(op1, -1.0d * op2) == 0)
				return (NumericData) resultType.convert(Float64.valueOf(-1.0d));
			else if(Double.compare(op2, 1.0d) == 0 || Double.compare(op2, -1.0d) == 0 )
				return (NumericData) resultType.convert(Float64.valueOf(op1 * op2));

			final double result = op1 / op2;
			// Any quotient that is still infinite or NaN becomes NIL of the result type.
			if(Double.isInfinite(result) || Double.isNaN(result))
				return (NumericData) resultType.NIL();
			else
				return (NumericData) resultType.convert(Float64.valueOf(result));
		}
	}


	private static NumericData divInts(IntData value1, IntData value2, DataType<? extends NumericData> resultType) {
		return resultType.convert(Int64.valueOf(value1.longValue()).div(Int64.valueOf(value2.longValue())));
	}

}
