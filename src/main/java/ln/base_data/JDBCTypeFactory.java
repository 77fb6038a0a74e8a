/*
 * Builds JDBCType column descriptions for a particular database, one method for each basic value
 * kind.
 */
package ln.base_data;

import ln.base_data.constraints.UnicodeDataConstraint;

public interface JDBCTypeFactory
{
	/**
	 * String columns take their sizing from the given Unicode constraint.
	 */
	JDBCType newVarcharType( UnicodeDataConstraint<?> column);
	JDBCType newDecimalType( int numericDigits );
	JDBCType newBool();
	JDBCType newByte();
	JDBCType newShort();
	JDBCType newInteger();
	JDBCType newLong();
	JDBCType newFloat();
	JDBCType newDouble();
	JDBCType newTime();
	JDBCType newDate();
	JDBCType newDateTime();
	JDBCType newBinary();  
}
