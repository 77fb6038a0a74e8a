package ln.base_data.constraints;

import ln.base_data.text.UnicodeData;

/**
 * Marker interface for {@link UnicodeData} to indicate usage with {@link TextLengthDataConstraint}.
 *
 * @param <T> any {@link UnicodeData} type based on a {@link String} value
 */
public interface TextLengthDataConstrainable<T extends UnicodeData> extends UnicodeData<T>, DataConstrainable {

}
