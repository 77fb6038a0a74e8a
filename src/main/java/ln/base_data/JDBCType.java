/*
 * Holds the database column type text produced by a JDBCTypeFactory.
 */
package ln.base_data;

/**
 * Wraps a JDBC type
 */
public class JDBCType
{
	public JDBCType( String jdbcType )
	{
		this.jdbcType = jdbcType;
	}

	public String getJdbcType(){ return jdbcType; }

	private final String jdbcType;
}
