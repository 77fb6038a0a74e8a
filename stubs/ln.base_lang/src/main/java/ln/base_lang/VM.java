// Stand-in for the maker's module ln.base_lang: a small working replacement, only the members ln.base_data calls.
package ln.base_lang;

import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.function.Supplier;

public final class VM {

    private VM() {
    }

    /**
     * The first provider of the service.
     *
     * @throws ServiceConfigurationError when there is no provider
     */
    public static <S> S getServiceThrowError(Class<S> serviceClass, Supplier<ServiceLoader<S>> loaderSupplier) {
        S service = ServiceProvider.getService(serviceClass, loaderSupplier);
        if (service == null) {
            throw new ServiceConfigurationError("no provider of " + serviceClass.getName());
        }
        return service;
    }
}
