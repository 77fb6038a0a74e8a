/*
 * Base for data with an order that does not depend on any formatting context. Both compareTo(T)
 * and the context-aware compareToNotNIL end in compareNaturalToNotNIL, so the context is ignored.
 * NIL sorts before every real value and equals another NIL.
 */
package ln.base_data;

import java.util.Comparator;

import ln.base_data.locale.DataFormatContext;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractNaturalOrderedData<T extends NaturalOrderedData> extends AbstractSortableData<T>
        implements NaturalOrderedData<T> {
    private static final long serialVersionUID = -505819094272392892L;

    /**
     * Delegates to compareTo, so the NIL-first rule applies inside sorted collections too.
     */
    private static final Comparator<NaturalOrderedData> naturalOrderedComparator = new Comparator<NaturalOrderedData>() {
        @Override
        public int compare(NaturalOrderedData o1, NaturalOrderedData o2) {
            return o1.compareTo(o2);
        }
    };

    public static <E> Comparator<E> getNaturalOrderedComparator() {
        // Unchecked cast; comparing elements that are not NaturalOrderedData fails with
        // ClassCastException.
        return (Comparator) naturalOrderedComparator;
    }

    protected AbstractNaturalOrderedData() {
    }

    protected AbstractNaturalOrderedData(ValueType type) {
        super(type);
    }

    protected AbstractNaturalOrderedData(ValidationStrategy strategy) throws InvalidDataException {
        super(strategy);
    }

    @Override
    public final int compareTo(@NotNull T o) {
        if (isNIL()) {
            // E.g. NIL against a real value gives -1, a real value against NIL gives 1.
            return o.isNIL() ? 0 : -1;
        }
        if (o.isNIL()) return 1;
        return (compareNaturalToNotNIL(o));
    }

    @Override
    protected final int compareToNotNIL(T o, DataFormatContext context) {
        // The context argument is dropped on purpose to keep a single ordering.
        return (compareNaturalToNotNIL(o));
    }

    protected abstract int compareNaturalToNotNIL(T o);

}
