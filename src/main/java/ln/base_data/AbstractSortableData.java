/*
 * Adds context-dependent comparison to AbstractData, settling NIL cases before calling
 * compareToNotNIL. NIL equals NIL and sorts below any real value.
 */
package ln.base_data;

import ln.base_data.locale.DataFormatContext;

public abstract class AbstractSortableData<T extends SortableData> extends AbstractData<T> implements SortableData<T> {
    private static final long serialVersionUID = 2830152646294593721L;

    protected AbstractSortableData() {
    }

    protected AbstractSortableData(ValueType type) {
        super(type);
    }

    protected AbstractSortableData(ValidationStrategy strategy) throws InvalidDataException {
        super(strategy);
    }

    @Override
    public final int compareTo(T o, DataFormatContext context) {
        if (isNIL()) {
            return o.isNIL() ? 0 : -1;
        }
        if (o.isNIL()) return 1;
        return (compareToNotNIL(o, context));
    }

    /**
     * Reached through compareTo only with two non-NIL operands.
     */
    protected abstract int compareToNotNIL(T o, DataFormatContext context);

}
