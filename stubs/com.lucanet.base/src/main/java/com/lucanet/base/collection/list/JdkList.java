// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.list;

import com.lucanet.base.collection.JdkCollectionBridge;
import com.lucanet.base.collection.iterate.ObjectIterator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The hidden implementations of {@link IList} and {@link WList}: a java.util.List underneath. */
abstract class JdkList<T> implements RList<T>, Serializable {

    private static final long serialVersionUID = 1L;

    final List<T> items;

    JdkList(List<T> items) {
        this.items = items;
    }

    @Override public T get(int index) { return items.get(index); }
    @Override public int indexOf(T item) { return items.indexOf(item); }
    @Override public boolean contains(T item) { return items.contains(item); }
    @Override public int size() { return items.size(); }
    @Override public ObjectIterator<T> iterator() { return JdkCollectionBridge.asJdkObjectIterable(items).iterator(); }

    /** Equal to any {@link RList} with equal items in the same order, as {@link List#equals}. */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RList)) return false;
        List<Object> other = new ArrayList<>();
        ((RList<?>) o).forEach(other::add);
        return items.equals(other);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    /** Owns the list it is given and never changes it. */
    static final class Immutable<T> extends JdkList<T> implements IList<T> {

        private static final long serialVersionUID = 1L;

        Immutable(List<T> items) {
            super(items);
        }
    }

    static final class Mutable<T> extends JdkList<T> implements WList<T> {

        private static final long serialVersionUID = 1L;

        Mutable() {
            super(new ArrayList<>());
        }

        @Override
        public WList<T> inject(T item) {
            items.add(item);
            return this;
        }
    }
}
