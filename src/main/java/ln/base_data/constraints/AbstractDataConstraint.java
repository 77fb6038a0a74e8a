/*
 * Base for data constraints that keeps a fixed description and builds the encoded form from a
 * numeric type id, a colon and subclass-specific content, so subclasses supply only typeId and
 * encodeContent. It also renders a data type's name for constraint notations, adding a precision
 * suffix for decimal types.
 */
package ln.base_data.constraints;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.DecimalData;
import ln.base_data.num.NumericData;

abstract class AbstractDataConstraint<T extends Data> implements DataConstraint<T> {
    private static final long serialVersionUID = -4995463479667024406L;
    
    @JsonIgnore
    private final UIText description;
    
    AbstractDataConstraint(final UIText description) {
        this.description = description;
    }
    
    
    @Override
    public final UIText getDescription() {
        return this.description;
    }
    
    @Override
    public final String encode() {
        return this.typeId() + ":" + this.encodeContent();
    }
    
    abstract int typeId();
    
    abstract String encodeContent();
    
    /**
     * For decimal types the suffix is (digits,places), where digits is the length of the largest
     * absolute internal value among values; e.g. internal values -12345 and 678 with 2 decimal
     * places give " (5,2)". With no values the digit count comes from DecimalData.MAX_VALUE. Every
     * value must then be a DecimalData, or the cast fails.
     */
    protected final StringBuilder getDataTypeName(final DataType<T> type, final DataFormatContext context, final Data... values) {
        final StringBuilder description = new StringBuilder();
        if (type instanceof NumericData.NumericDataType) {
            description.append(((NumericData.NumericDataType)type).getDataTypeIdentifier());
        } else {
            description.append(type.getUIName().format(context).stringValue());
        }
        
        if (type instanceof DecimalData.DecimalDataType) {
            final long max = Arrays.stream(values)
                .map(it -> Math.abs(((DecimalData)it).internalValue()))
                .max(Long::compare)
                .orElse(DecimalData.MAX_VALUE);
            final int length = Long.toString(max).length();
            final int decimalPlaces = ((DecimalData.DecimalDataType)type).getDecimalPlaces();
            description.append(" (").append(length).append(",").append(decimalPlaces).append(")");
        }
        return description;
    }
}
