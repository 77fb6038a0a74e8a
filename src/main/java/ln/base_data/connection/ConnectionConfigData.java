/*
 * Marker type binding connection configs to UnsortableData; declares no members.
 */
package ln.base_data.connection;

import ln.base_data.UnsortableData;

@SuppressWarnings("rawtypes")		// generics
public interface ConnectionConfigData< T extends ConnectionConfigData >
	extends UnsortableData<T>
{
	
}
