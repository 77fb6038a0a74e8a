/*
 * Checks the column type text that data types produce through VendorIndependentJDBCTypeFactory.
 * Without restriction, Int32 maps to INT, Decimal2 to DECIMAL (18,2) and VarChar to VARCHAR (255).
 */
package ln.base_data.jdbc.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ln.base_data.constraints.DataConstraint;
import ln.base_data.constraints.VarCharDataConstraint;
import ln.base_data.num.Decimal2;
import ln.base_data.num.Int32;
import ln.base_data.text.VarChar;

class VendorIndependentJDBCTypeFactoryTest {

    @Test
    void columnTypesOfDataTypes() throws Exception {
        VendorIndependentJDBCTypeFactory factory = new VendorIndependentJDBCTypeFactory();
        assertEquals("INT", Int32.TYPE.createJDBCType(DataConstraint.unrestricted(), factory).getJdbcType());
        assertEquals("DECIMAL (18,2)", Decimal2.TYPE.createJDBCType(DataConstraint.unrestricted(), factory).getJdbcType());
        assertEquals("VARCHAR (255)", VarChar.TYPE.createJDBCType(DataConstraint.unrestricted(), factory).getJdbcType());
        // A VarCharDataConstraint of length 20 with the flag true turns the column into
        // fixed-length CHAR (20) instead of VARCHAR.
        assertEquals("CHAR (20)", VarChar.TYPE.createJDBCType(new VarCharDataConstraint(20, true), factory).getJdbcType());
    }
}
