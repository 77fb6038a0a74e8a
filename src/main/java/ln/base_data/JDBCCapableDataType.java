package ln.base_data;

import ln.base_data.constraints.DataConstraint;

/**
 * A DataType that can describe its own JDBC column. The column type depends on the constraint and
 * is built by the database-specific factory.
 */
public interface JDBCCapableDataType<T extends Data> extends DataType<T>
{
	/**
	 * Creates JDBC compatible specification, to be used when setting up a database via JDBC.
	 * @param constraint the constraint of the data to be stored
	 * @param jdbcTypeFactory a factory for creating the correct database specific field type descriptions for the underlying database interface
	 * @return JDBCType representing the received parameter
	 * @throws InvalidDataException if dataType does not supported JDBC connections
	 */
	JDBCType createJDBCType(DataConstraint<T> constraint, JDBCTypeFactory jdbcTypeFactory ) throws InvalidDataException;
}
