/*
 * Contract for numeric data: arithmetic that returns the same type T, conversion to double,
 * number-type classification and comparisons. NumericDataType supplies a zero and a type
 * identifier such as "Long"; getDataType and getNumberType are left out of JSON.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ln.base_data.DataType;
import ln.base_data.NaturalOrderedData;

public interface NumericData<T extends NumericData<T>> extends NaturalOrderedData<T> {

    interface NumericDataType<T extends NumericData<T>> extends DataType<T> {
        T zero();
        String getDataTypeIdentifier();
    }

    @Override
    @JsonIgnore
    NumericDataType<T> getDataType();

    double doubleValue();

    @JsonIgnore
    NumberType getNumberType();

    T negate();

    T add(T summand);

    T mul(T factor);

    T div(T divisor);

    int comparePrecisionTo(NumericData otherNumber);

    int compareDoubleValueTo(NumericData otherNumber);

}
