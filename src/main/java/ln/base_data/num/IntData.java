/*
 * Numeric data whose value can be read as a long.
 */
package ln.base_data.num;

public interface IntData<T extends IntData<T>> extends NumericData<T> {

    long longValue();

}
