// Stand-in for the maker's module ln.base_lang: a small working replacement, only the members ln.base_data calls.
package ln.base_lang;

/**
 * Marker for a service of which one provider is expected.
 */
public interface SingletonExpectedService extends VMService {
}
