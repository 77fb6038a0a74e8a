/*
 * Maps a decimal-place count from 0 to 18 to the matching DecimalN type and builds numeric type
 * lists for callers. valueOf combines the two steps: it looks up the type by scale, then turns a
 * scaled long into an instance of that type.
 */
package ln.base_data.num;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ln.base_data.DataType;

public final class DecimalUtil {

    // indexed by the number of decimal places
    private static final List<AbstractDecimalData.AbstractDecimalDataType<? extends DecimalData>> decimalTypes = Arrays.asList(Decimal0.TYPE,
            Decimal1.TYPE,
            Decimal2.TYPE,
            Decimal3.TYPE,
            Decimal4.TYPE,
            Decimal5.TYPE,
            Decimal6.TYPE,
            Decimal7.TYPE,
            Decimal8.TYPE,
            Decimal9.TYPE,
            Decimal10.TYPE,
            Decimal11.TYPE,
            Decimal12.TYPE,
            Decimal13.TYPE,
            Decimal14.TYPE,
            Decimal15.TYPE,
            Decimal16.TYPE,
            Decimal17.TYPE,
            Decimal18.TYPE
    );

    /**
     * Copies the fixed-size list returned by Arrays.asList into a new ArrayList on each call.
     * Callers, including getNumericDataTypes, can then append without an
     * UnsupportedOperationException and without touching the shared list.
     */
    public static List<DataType> getDecimalTypeList() {
        List<DataType> result = new ArrayList<>();
        result.addAll(decimalTypes);
        return result;
    }

    public static List<DataType> getDecimalAndMonetaryItemType() {
        List<DataType> result = new ArrayList<>();
        result.addAll(decimalTypes);
        result.add(MonetaryItem.TYPE);
        return result;
    }

    public static List<DataType> getNumericDataTypes() {
        List<DataType> result = getDecimalAndMonetaryItemType();
        result.add(Int64.TYPE);
        result.add(Int32.TYPE);
        result.add(Int16.TYPE);
        result.add(Int8.TYPE);
        result.add(Float32.TYPE);
        result.add(Float64.TYPE);
        return result;
    }

    /**
     * The raw cast exposes fromScaledLong, which the wildcard return type hides. For example,
     * valueOf(1234, 3) resolves Decimal3.TYPE, which returns Decimal3.valueOf(1234), meaning
     * 1.234.
     */
    public static DecimalData valueOf(long internalValue, int decimalPlaces) {
        return ((AbstractDecimalData.AbstractDecimalDataType) getDecimalType(decimalPlaces)).fromScaledLong(internalValue);
    }

    public static DataType<? extends DecimalData> getDecimalType(int decimalPlaces) throws IllegalArgumentException {
        // The accepted range 0 to 18 matches the nineteen list entries. Input such as -1 or 19
        // gets an IllegalArgumentException here instead of an IndexOutOfBoundsException from get.
        if (decimalPlaces < 0 || decimalPlaces > 18) {
            throw new IllegalArgumentException("invalid decimal-places-count: " + decimalPlaces);
        }
        return decimalTypes.get(decimalPlaces);
    }

}
