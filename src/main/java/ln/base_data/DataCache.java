/*
 * Caches decoded Data values in a thread-safe map keyed by their input string, so each key is
 * normally computed only once and then read back from the map.
 */
package ln.base_data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ln.base_encode.DecodingException;

class DataCache<T extends Data> {
    interface DataComputer<T extends Data> {
        T computeData( String input ) throws DecodingException;
    }
    
    /**
     * On a miss the computer's result is stored before it is returned; ConcurrentHashMap rejects
     * null values, so the computer must not return null. If the computer throws, nothing is
     * stored.
     */
    T getOrCompute( String key, DataComputer<T> computer ) throws DecodingException {
        T result = entries.get( key );
        if(result == null){
            result = computer.computeData(key);
            entries.put(key, result);
        }
        return result;
    }
    
    void clear(){ entries.clear(); }

    // member
    private final Map<String, T> entries = new ConcurrentHashMap<>();
}
