/*
 * Marker for Data types that define no sort order.
 */
package ln.base_data;

public interface UnsortableData<T extends UnsortableData> extends Data<T> {
}
