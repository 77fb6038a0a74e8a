package ln.base_data.num;

/**
 *
 * @param <T>
 *            the type of this class to guarantee equals with the correct type.
 */
public interface FloatData<T extends FloatData<T>> extends NumericData<T> {
}
