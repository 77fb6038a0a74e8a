/*
 * Service interface that supplies the key bytes OTPKey hands out.
 */
package ln.base_encode;

import ln.base_lang.VMService;

public interface OTPKeyService extends VMService {
    byte[] getOTPKey();
}
