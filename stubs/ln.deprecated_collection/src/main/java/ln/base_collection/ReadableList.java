// Stand-in for the maker's module ln.deprecated_collection: a small working replacement, only the members ln.base_data calls.
package ln.base_collection;

/** A readable list. */
public interface ReadableList<T> extends ReadableIterable<T> {
}
