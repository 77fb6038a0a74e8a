package ln.base_data;

import ln.base_data.locale.DataFormatContext;

/**
 * Extends a {@link Data} object by adding a language depending sorting for a collection of these objects.
 * <br><b>Keyword</b>: data, sort
 */
public interface SortableData<T extends SortableData> extends Data<T> {

	/**
	 * The order may depend on the language of the given format context.
	 */
	int compareTo(T other, DataFormatContext formatContext);
	
}
