/*
 * Contract for fixed-point decimals: a long internal value plus a count of decimal places.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonIgnore;

public interface DecimalData<T extends DecimalData<T>> extends NumericData<T>
{
    /**
     * Bounds are eighteen nines, positive and negative.
     */
    final long MAX_VALUE = 999999999999999999L;
    final long MIN_VALUE = -999999999999999999L;

    @JsonIgnore
    int getDecimalPlaces();

    long internalValue();

    interface DecimalDataType<T extends DecimalData<T>> extends NumericData.NumericDataType<T>
    {
        int getDecimalPlaces();
    }
}
