/*
 * Checked exception for data that cannot be parsed, converted or validated. The private
 * constructor means instances come only from the static factories, and each factory puts its own
 * prefix before the offending value.
 */
package ln.base_data;

import ln.base_data.constraints.DataConstraint;
import ln.base_data.text.CharBuffer;

public final class InvalidDataException extends Exception {

	/**
	 * Wraps this exception as the cause of an unchecked IllegalArgumentException for callers that
	 * cannot throw checked exceptions.
	 */
	public IllegalArgumentException toIllegalArgumentException(){
		return new IllegalArgumentException(this);
	}

	public static InvalidDataException notConvertable(Data value) {
		return new InvalidDataException("not convertable: " + value);
	}

	public static InvalidDataException notParsable(CharSequence value) {
		return new InvalidDataException("not parsable: " + value);
	}

	public static InvalidDataException   illegalArguments(CharSequence value) {
		return new InvalidDataException("illegal arguments: " + value.toString());
	}
	
	/**
	 * Joins the arguments with ", " and writes null as "[null]"; for example (1, null, "x") gives
	 * "illegal arguments: 1, [null], x". With no arguments the message ends right after the
	 * prefix.
	 */
	public static InvalidDataException illegalArguments( Object... objects) {
        final CharBuffer illegalArgumentValuesAsString = new CharBuffer();
        
        boolean firstArgument = true;
        
		for ( Object obj : objects ){ 
			if(firstArgument){
				firstArgument = false;
			}
			else {
				illegalArgumentValuesAsString.append( ',' );
				illegalArgumentValuesAsString.append(' ');
			}
			if ( obj == null ) {
				illegalArgumentValuesAsString.append( "[null]" );
			} else {
				illegalArgumentValuesAsString.append( obj.toString() );
			}
		}

		return illegalArguments(illegalArgumentValuesAsString);
	}

	/**
	 * The message embeds the encoded constraint so the failing rule can be read from the message.
	 */
	public static InvalidDataException invalidData(Data obj, DataConstraint<?> validator ) {
		return new InvalidDataException("invalid value in " + obj + "; DataConstraints: " + validator.encode() + ")");
	}

	public static InvalidDataException notJDBCCompatible(DataType<?> dataType, DataConstraint<?> constraint ) {
		return new InvalidDataException("not jdbc compatible: " + dataType + ", " + constraint.encode());
	}

	private InvalidDataException(String message) {
		super(message);
	}


}
