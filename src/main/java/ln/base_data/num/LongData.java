/*
 * Supplies the shared behaviour for signed integer values held in a long: conversion to double,
 * ordering, equality and hashing by the long value, formatting, and Hessian long encoding on
 * output. The nested factory turns parse results, other data and stream input into concrete
 * values. Each of these paths ends in the subclass's fromLong, which may reject a value with
 * InvalidDataException.
 */
package ln.base_data.num;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_data.AbstractData;
import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.identifier.OID;
import ln.base_data.text.CharBuffer;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.EqualsAndHashCodeUtil;
import ln.base_util.HessianCompression;
import ln.base_util.MathUtil;

/**base for signed integer data backed by a long value.
 */
abstract class LongData<T extends LongData<T>> extends AbstractNumericData<T> implements IntData<T>{

	private static final long serialVersionUID = -8849014297908889918L;


	LongData(AbstractData.ValueType valueType) {
		super(valueType);
	}

	LongData() {}


	@Override
	public final double doubleValue() {
		// Widening to double loses precision above 2^53, so 2^53+1 comes back as 2^53.
		return longValue();
	}

	@Override
	public final NumberType getNumberType() {
		// Every long is finite, so this type never reports NaN or infinity.
		return NumberType.FINITE_NUMBER;
	}

	@Override
	protected final int compareNaturalToNotNIL(LongData other) {
		return CompareUtil.compare(this.longValue(), other.longValue());
	}

	@Override
	protected final boolean equalsNotNIL(T other) {
		return longValue() == other.longValue();
	}

	@Override
	protected final int hashCodeNotNIL() {
		return EqualsAndHashCodeUtil.toHashCode(longValue());
	}


	@Override
	final FormatableNumber toFormatableNumber() {
		return FormatableNumber.valueOf(longValue(), 0);
	}


	@Override
	protected void streamToNotNIL(OutputStream out) throws IOException {
		// decodeNotNIL reads the value back with readNextLong, so the two encodings must stay
		// matched.
		HessianCompression.writeLong(out, longValue());
	}




	/**factory for integer data.*/
	static abstract class LongDataFactory<T extends LongData<T>> extends AbstractNumericDataType<T>{

		protected LongDataFactory(int code, T NIL) {
			super(code, NIL);
		}


		/*creates the concrete value from a long.*/
		abstract T fromLong(long value) throws InvalidDataException;


		//leaving integer part empty is not allowed.
		@Override
		final T fromParseResult(NumberParserResult parseResult) throws InvalidDataException {
			// Rejects NaN and infinity results and any exponent, so "1e3" is not accepted even
			// though it is a whole number.
			if(!parseResult.isFiniteNumber() || parseResult.getExponentPart().length() != 0)
				throw InvalidDataException.notParsable(parseResult.getTextToParse());

			CharSequence intToParse;
			// Any fractional digits are rejected by the else branch, even "1.0".
			if(parseResult.getFractionalPart().length() == 0){
				// The parse result keeps the sign apart from the digits, so '-' is prepended to
				// rebuild "-42" for the decimal decoder.
				if(parseResult.isNegative()){
					CharBuffer buffer = new CharBuffer();
					buffer.append('-');
					buffer.append(parseResult.getIntegerPart());
					intToParse = buffer;
				}
				else
					intToParse = parseResult.getIntegerPart();
			}
			else
				throw InvalidDataException.notParsable(parseResult.getTextToParse());

			// The sequence can be empty here only when no sign was given and the integer part is
			// empty.
			if(intToParse.length() == 0)
				throw InvalidDataException.notParsable(parseResult.getTextToParse());
			else
				try {
					return fromLong( DecimalEncodings.decodeDecimalLong(intToParse) );
				}
				catch (DecodingException e) {
					// The decoder's exception is replaced, so callers always see the original text
					// as unparsable.
					throw InvalidDataException.notParsable(parseResult.getTextToParse());
				}
		}


		@Override
		protected T convertNotNIL(Data data) throws InvalidDataException {
			// IntData and OID values hand over a long directly, so no rounding happens on these
			// paths.
			if(data instanceof IntData)
				return fromLong( ((IntData)data).longValue() );
			else if(data instanceof OID)
				return fromLong( ((OID)data).longValue() );
			else if(data instanceof NumericData){
				double value = ((NumericData)data).doubleValue();
				// Doubles outside the long range, such as 1e19, are rejected rather than rounded.
				if(value > Long.MAX_VALUE || value < Long.MIN_VALUE)
					throw InvalidDataException.notConvertable(data);
				else
					return fromLong(MathUtil.round(value));
			}
			else
				throw InvalidDataException.notConvertable(data);
		}

		@Override
		protected T decodeNotNIL(InputStream source, byte nextByte) throws IOException, InvalidDataException {
			return fromLong( HessianCompression.readNextLong(source) );
		}


	}

}
