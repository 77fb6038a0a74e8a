package ln.base_data.constraints;

import ln.base_data.text.UnicodeData;

/**
 * Marker interface for {@link UnicodeData} that is also a {@link DataConstrainable}.
 *
 * @param <T> any {@link UnicodeData} type based on a {@link String} value
 */
public interface UnicodeConstrainable<T extends UnicodeData> extends DataConstrainable, UnicodeData<T> {

}
