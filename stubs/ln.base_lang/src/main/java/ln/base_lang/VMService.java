// Stand-in for the maker's module ln.base_lang: a small working replacement, only the members ln.base_data calls.
package ln.base_lang;

/**
 * Marker for service interfaces whose implementations are found at run time through {@link java.util.ServiceLoader}
 * (see {@link ServiceProvider} and {@link VM}).
 */
public interface VMService {
}
