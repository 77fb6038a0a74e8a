// Stand-in for the maker's module ln.base_lang: a small working replacement, only the members ln.base_data calls.
package ln.base_lang;

/**
 * An object attached to an error to describe it.
 */
public interface ErrorObject {

    /** The text that describes the error. */
    String stringValue();
}
