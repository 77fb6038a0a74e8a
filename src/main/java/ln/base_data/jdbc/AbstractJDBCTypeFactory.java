/*
 * Maps the value kinds of JDBCTypeFactory to SQL column type strings wrapped in JDBCType, giving
 * subclasses a shared default set that they can override. Boolean, byte and short all collapse to
 * SMALLINT, and time values are stored as text rather than as a time column.
 */
package ln.base_data.jdbc;

import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.UnicodeDataConstraint;

public abstract class AbstractJDBCTypeFactory implements JDBCTypeFactory {
    public static final String SMALLINT = "SMALLINT";

    @Override
    public JDBCType newVarcharType(UnicodeDataConstraint<?> constraint) {
        final int length = constraint.getLength();
        // Blank padding selects fixed-width CHAR, otherwise VARCHAR; a length of 20 gives "CHAR
        // (20)" or "VARCHAR (20)".
        if (constraint.shouldFillWithBlanks()) {
            return new JDBCType("CHAR (" + length + ")");
        } else {
            return new JDBCType("VARCHAR (" + length + ")");
        }
    }

    @Override
    public JDBCType newDecimalType(int length) {
        // Precision is fixed at 18 and the argument is the scale, so 2 gives "DECIMAL (18,2)".
        return new JDBCType("DECIMAL (18," + length + ")");
    }

    @Override
    public JDBCType newBool() {
        return new JDBCType(SMALLINT);
    }

    @Override
    public JDBCType newByte() {
        return new JDBCType(SMALLINT);
    }

    @Override
    public JDBCType newShort() {
        return new JDBCType(SMALLINT);
    }

    @Override
    public JDBCType newInteger() {
        return new JDBCType("INT");
    }

    @Override
    public JDBCType newLong() {
        return new JDBCType("BIGINT");
    }

    @Override
    public JDBCType newFloat() {
        return new JDBCType("REAL");
    }

    @Override
    public JDBCType newDouble() {
        return new JDBCType("FLOAT");
    }

    @Override
    public JDBCType newTime() {
        return new JDBCType("VARCHAR (12)");
    }

    @Override
    public JDBCType newDate() {
        return new JDBCType("DATE");
    }

    @Override
    public JDBCType newDateTime() {
        return new JDBCType("DATETIME");
    }

    @Override
    public JDBCType newBinary() {
        return new JDBCType("BLOB");
    }
}
