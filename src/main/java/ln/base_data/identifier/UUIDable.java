/*
 * Marks a type that exposes a UUID through getUUID.
 */
package ln.base_data.identifier;

import ln.base_data.other.UUID;

public interface UUIDable {

	UUID getUUID();
}
