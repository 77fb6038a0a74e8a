package ln.base_data.text;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.SortableData;

/**
 * Daten, die einen {@link Name} haben.
 */
public interface NameData<T extends SortableData> extends SortableData<T> {

    /**
     * Liefert den globalen Namen des Objekts.
     *
     * @return Globaler Name des Objekts
     */
    Name getGlobalName();

    /**
     * Übersetzt den Namen des Objekts.
     *
     * @return Übersetzter Name dieses Objekts
     */
    Name translateToName();

    /**
     * Datentyp für {@link NameData}.
     *
     * @param <T> Datatyp
     */
    public interface NameDataType<T extends Data> extends DataType<T> {

    }

}
