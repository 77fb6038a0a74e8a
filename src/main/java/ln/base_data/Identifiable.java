/*
 * A type that exposes a non-null Data value as its identifier.
 */
package ln.base_data;

import org.jetbrains.annotations.NotNull;

public interface Identifiable<I extends Data<I>>
{
	@NotNull I getIdentifier();
}
