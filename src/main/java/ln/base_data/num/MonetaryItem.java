/*
 * Represents a money amount as one raw long, internalValue, with a shared NIL for an absent
 * amount. Arithmetic works directly on the raw longs and returns NIL where its checks find that
 * the exact result does not fit in 64 bits. The nested Type creates instances, asks the JDBC type
 * factory for a long type and converts decimal data by copying its internal long unchanged. JSON
 * uses the "internalValue" property, and null deserializes to NIL.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;

public final class MonetaryItem extends LongData<MonetaryItem> {

    private static final long serialVersionUID = -4089050438494883347L;

    /**
     * Declared before TYPE because the Type constructor passes MonetaryItem.NIL on and static
     * fields initialize in textual order.
     */
    public static final MonetaryItem NIL = new MonetaryItem();

    public static final Type TYPE = new Type();

    public static MonetaryItem valueOf(long internalValue) {
        return new MonetaryItem(internalValue);
    }

    @JsonCreator
    private static MonetaryItem ofNullable(@JsonProperty("internalValue") Long value) {
        return value == null ? NIL : valueOf(value);
    }

    private MonetaryItem() {
        super(NIL_INSTANCE);
        this.internalValue = 0L;
    }

    private MonetaryItem(long internalValue) {
        this.internalValue = internalValue;
    }

    @JsonProperty("internalValue")
    private final long internalValue;
    
    @Override
    public long longValue() {
        return internalValue;
    }

    @Override
    public NumericData.NumericDataType<MonetaryItem> getDataType() {
        return TYPE;
    }

    @Override
    MonetaryItem negateValue() {
        // MIN_VALUE cannot be negated in a long; -1L * MIN_VALUE wraps back to itself.
        if (internalValue == Long.MIN_VALUE) {
            return NIL;
        }
        return valueOf(-1L * internalValue);
    }

    @Override
    MonetaryItem addValue(MonetaryItem summand) {
        long result = internalValue + summand.internalValue;
        // overflow check
        if (result > 0 && internalValue < 0 && summand.internalValue < 0) {
            return NIL;
        }
        if (result < 0 && internalValue > 0 && summand.internalValue > 0) {
            return NIL;
        }
        return valueOf(result);
    }

    @Override
    MonetaryItem multiplyValue(MonetaryItem factor) {
        long result = internalValue * factor.internalValue;
        // overflow check
        if (Math.multiplyHigh(internalValue, factor.internalValue) != (result >> 63)) {
            return NIL;
        }
        // A positive result from operands of different signs, or a negative one from equal signs,
        // is also treated as overflow; a zero result passes both tests.
        if (result > 0 && (internalValue < 0) != (factor.internalValue < 0)) {
            return NIL;
        }
        if (result < 0 && (internalValue < 0) == (factor.internalValue < 0)) {
            return NIL;
        }
        return valueOf(result);
    }

    @Override
    MonetaryItem divideValue(MonetaryItem divisor) {
        long result = internalValue / divisor.internalValue;
        // overflow check
        if (result > 0 && (internalValue < 0) != (divisor.internalValue < 0)) {
            return NIL;
        }
        if (result < 0 && (internalValue < 0) == (divisor.internalValue < 0)) {
            return NIL;
        }
        return valueOf(result);
    }

    public static final class Type extends LongData.LongDataFactory<MonetaryItem> {

        private Type() {
            super(212, MonetaryItem.NIL);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Geldbetrag");
        }

        @Override
        public MonetaryItem zero() {
            // Builds a new instance on each call rather than returning a shared constant.
            return MonetaryItem.valueOf(0L);
        }

        @Override
        public String getDataTypeIdentifier() {
            return "Long";
        }

        @Override
        public Symbol getSymbol() {
            return Symbol.CURRENCY_16;
        }

        @Override
        MonetaryItem fromLong(long value) {
            return MonetaryItem.valueOf(value);
        }

        @Override
        public JDBCType createJDBCType(DataConstraint<MonetaryItem> constraint, JDBCTypeFactory typeFactory) throws InvalidDataException {
            return typeFactory.newLong();
        }

        @Override
        protected MonetaryItem convertNotNIL(Data data) throws InvalidDataException {
            // Decimal data contributes its internal long as it is, e.g. an internalValue of 1234
            // becomes MonetaryItem 1234 with no rescaling here; other data goes to the superclass
            // conversion.
            if (data instanceof AbstractDecimalData) {
                return MonetaryItem.valueOf(((AbstractDecimalData) data).internalValue());
            }
            return super.convertNotNIL(data);
        }
    }

}
