// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An immutable list; equality as {@link java.util.List}. */
public interface IList<T> extends RList<T> {

    @SafeVarargs
    static <T> IList<T> of(T... items) {
        return new JdkList.Immutable<>(new ArrayList<>(Arrays.asList(items)));
    }

    static <T> IList<T> ofAll(Iterable<? extends T> items) {
        List<T> list = new ArrayList<>();
        items.forEach(list::add);
        return new JdkList.Immutable<>(list);
    }
}
