// Stand-in for the maker's module com.lucanet.base: a small working replacement, only the members ln.base_data calls.
package com.lucanet.base.collection.set;

import com.lucanet.base.collection.JdkCollectionBridge;
import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.iterate.ObjectIterator;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/** The hidden implementations of {@link ISet} and {@link WSet}: a LinkedHashSet underneath. */
abstract class JdkSet<T> implements RSet<T>, Serializable {

    private static final long serialVersionUID = 1L;

    final Set<T> items;

    JdkSet(Set<T> items) {
        this.items = items;
    }

    @Override public boolean contains(T item) { return items.contains(item); }
    @Override public int size() { return items.size(); }
    @Override public ObjectIterator<T> iterator() { return JdkCollectionBridge.asJdkObjectIterable(items).iterator(); }

    /** Equal to any {@link RSet} with equal items, in whatever order, as {@link Set#equals}. */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RSet)) return false;
        RSet<?> other = (RSet<?>) o;
        if (other.size() != items.size()) return false;
        for (Object item : other) {
            if (!items.contains(item)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    /** Owns the set it is given and never changes it. */
    static final class Immutable<T> extends JdkSet<T> implements ISet<T> {

        private static final long serialVersionUID = 1L;

        Immutable(Set<T> items) {
            super(items);
        }
    }

    static final class Mutable<T> extends JdkSet<T> implements WSet<T> {

        private static final long serialVersionUID = 1L;

        Mutable() {
            super(new LinkedHashSet<>());
        }

        @Override
        public WSet<T> presentAll(ObjectIterable<? extends T> items) {
            items.forEach(this.items::add);
            return this;
        }

        @Override
        public void clear() {
            items.clear();
        }
    }
}
