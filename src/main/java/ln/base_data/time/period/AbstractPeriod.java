/*
 * Base for period types where NIL absorbs: add with any NIL operand yields the type's NIL and neg
 * returns NIL unchanged; otherwise both delegate to the subclass's addPeriod and negate.
 */
package ln.base_data.time.period;

import ln.base_data.AbstractData;
import ln.base_data.AbstractNaturalOrderedData;

public abstract class AbstractPeriod<T extends AbstractPeriod> extends AbstractNaturalOrderedData<T> {

    AbstractPeriod() {}

    AbstractPeriod(final AbstractData.ValueType valueType) {
        super(valueType);
    }

    public T add(final T period) {
        return this.isNIL() || period.isNIL() ? this.getDataType().NIL() : this.addPeriod(period);
    }

    abstract T addPeriod(final T period);

    public T neg() {
        return this.isNIL() ? (T)this : this.negate();
    }

    abstract T negate();

    public abstract boolean hasNegativeLength();

}
