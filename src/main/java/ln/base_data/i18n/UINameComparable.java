package ln.base_data.i18n;

import java.util.Comparator;

import ln.base_data.locale.DataFormatContext;

/**
 * Object with UIName. Comparable based on this name.
 */
public interface UINameComparable {

    UIName getUIName();

    static <E extends UINameComparable> Comparator<E> createComparator(DataFormatContext context) {
        // The order depends on the given context, because comparison goes through
        // UIName.compareTo.
        return (o1, o2) -> o1.getUIName().compareTo(o2.getUIName(), context);
    }

}
