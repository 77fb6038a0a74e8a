/*
 * Static access point to the key service, resolved once at class load through ServiceProvider with
 * a supplier that runs ServiceLoader on this class's loader. get asks that service for the key
 * bytes.
 */
package ln.base_encode;

import java.util.ServiceLoader;

import ln.base_lang.ServiceProvider;

public class OTPKey {

    private static final OTPKeyService service;

    static {
        service = ServiceProvider.getService(OTPKeyService.class, () -> ServiceLoader.load(OTPKeyService.class, OTPKey.class.getClassLoader()));
    }


    private OTPKey() {
        throw new UnsupportedOperationException("no instance allowed!");
    }

    public static byte[] get() {
        return service.getOTPKey();
    }
}
