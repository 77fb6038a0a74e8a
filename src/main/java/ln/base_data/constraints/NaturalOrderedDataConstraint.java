/*
 * Exposes a range constraint's lower and upper bounds and whether each bound is itself allowed.
 */
package ln.base_data.constraints;

import ln.base_data.NaturalOrderedData;

import org.jetbrains.annotations.NotNull;

public interface NaturalOrderedDataConstraint<T extends NaturalOrderedData<T>> extends DataConstraint<T> {

    @NotNull
    T getMin();

    @NotNull
    T getMax();

    boolean includeMin();

    boolean includeMax();

}
