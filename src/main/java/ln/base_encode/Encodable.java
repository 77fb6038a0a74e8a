/*
 * Contract for objects that write themselves out as a string or to an OutputStream.
 */
package ln.base_encode;

import java.io.IOException;
import java.io.OutputStream;

public interface Encodable {

    String encodeObject();

    void streamObject(OutputStream outputStream) throws IOException;
}
