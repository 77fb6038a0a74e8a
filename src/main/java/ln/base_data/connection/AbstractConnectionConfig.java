/*
 * Common base for the connection configuration types. It adds to AbstractUnsortableData an
 * isAnalysisServices hook, which defaults to false and is passed to JDBCDatabase when URL
 * parameters are built, and a static helper that lets JSON factories detect input with every part
 * absent.
 */
package ln.base_data.connection;

import java.util.Map;

import ln.base_data.AbstractData;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.InvalidDataException;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractConnectionConfig<T extends AbstractConnectionConfig> extends AbstractUnsortableData<T>
	implements ConnectionConfigData<T>
{
	private static final long serialVersionUID = -2003644322053208138L;
	
	
	AbstractConnectionConfig( final AbstractData.ValueType type )
	{
		super( type );
	}

	AbstractConnectionConfig()
	{
		super();
	}
	
	AbstractConnectionConfig( final AbstractData.ValidationStrategy strategy ) throws InvalidDataException
	{
		super( strategy );
	}

	
	protected boolean isAnalysisServices()
	{
		return false;
	}

	
	// true only if every value is null (an empty map counts as absent)
	protected static boolean checkIfReturningNilIsNecessary( final @Nullable Object... values ) // static!
	{
		// Example: (null, empty map) yields true, while (null, Name.NIL) yields false because a
		// NIL value is still a non-null object.
		for ( Object o : values )
		{
			if ( o instanceof Map )
			{
				if ( ! ( (Map) o ).isEmpty() )
				{
					return false;
				}
			}
			else if ( o != null )
			{
				return false;
			}
		}
		return true;
	}
	
	
	
}
