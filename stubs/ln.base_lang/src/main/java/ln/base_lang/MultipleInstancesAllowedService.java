// Stand-in for the maker's module ln.base_lang: a small working replacement, only the members ln.base_data calls.
package ln.base_lang;

/**
 * Marker for a service that may have several providers, all of which are used.
 */
public interface MultipleInstancesAllowedService extends VMService {
}
