// Stand-in for the maker's module ln.base_lang: a small working replacement, only the members ln.base_data calls.
package ln.base_lang;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Finds service providers through the {@link ServiceLoader} the caller supplies (so the caller's module is the one
 * that declares {@code uses}).
 */
public final class ServiceProvider {

    /** The providers loaded by {@link #getCacheableServiceIterator}, per service class. */
    private static final Map<Class<?>, List<?>> CACHED_SERVICES = new ConcurrentHashMap<>();

    private ServiceProvider() {
    }

    /** The first provider of the service, or null when there is none. */
    public static <S> S getService(Class<S> serviceClass, Supplier<ServiceLoader<S>> loaderSupplier) {
        Iterator<S> services = getServiceIterator(serviceClass, loaderSupplier);
        return services.hasNext() ? services.next() : null;
    }

    /** All providers of the service, freshly loaded. */
    public static <S> Iterator<S> getServiceIterator(Class<S> serviceClass, Supplier<ServiceLoader<S>> loaderSupplier) {
        return loaderSupplier.get().iterator();
    }

    /** All providers of the service, loaded on the first call for that service class and reused afterwards. */
    @SuppressWarnings("unchecked")
    public static <S> Iterator<S> getCacheableServiceIterator(Class<S> serviceClass, Supplier<ServiceLoader<S>> loaderSupplier) {
        List<?> services = CACHED_SERVICES.get(serviceClass);
        if (services == null) {
            // loaded outside the map, so a provider may itself ask for services while it is built
            services = loaderSupplier.get().stream().map(ServiceLoader.Provider::get).toList();
            List<?> earlier = CACHED_SERVICES.putIfAbsent(serviceClass, services);
            if (earlier != null) {
                services = earlier;
            }
        }
        return (Iterator<S>) services.iterator();
    }
}
