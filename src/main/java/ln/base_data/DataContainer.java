package ln.base_data;

/**
 * DataContainer for a data object which can be changed after creation.
 */
public class DataContainer<T extends Data> {

    /**
     * Mutable holder with no null check, so the value may be null.
     */
    private T value;

    public DataContainer(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
