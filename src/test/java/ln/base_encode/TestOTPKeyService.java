package ln.base_encode;

/**
 * Test provider of the caller-supplied OTPKeyService with a fixed test key.
 */
public class TestOTPKeyService implements OTPKeyService {
    public static final byte[] KEY = {17, 42, 99, 7};

    @Override
    public byte[] getOTPKey() {
        // It returns a copy, so a caller changing the array leaves KEY as it is.
        return KEY.clone();
    }
}
