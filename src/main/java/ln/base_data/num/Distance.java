/*
 * Holds a non-negative length as a Float64 magnitude paired with a Unit. Arithmetic takes a plain
 * number, applies it to the magnitude and keeps the unit. Ordering, equality and hashing consider
 * both parts. The nested Type encodes a value as "<value> <unit name>" and decodes by splitting on
 * the space and validating through tryValueOf. toPixels converts absolute units through inches at
 * a given resolution.
 */
package ln.base_data.num;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.function.Function;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractNaturalOrderedData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.MathUtil;
import ln.base_util.RegexUtil;

/**
 * Non-negative length value with a unit
 */
public final class Distance extends AbstractNaturalOrderedData<Distance> {

    private static final long serialVersionUID = 2282517529004981039L;

    public static final Distance NIL = new Distance();
    /**
     * Must follow NIL: the Type constructor passes Distance.NIL, which would still be null if TYPE
     * initialized first.
     */
    public static final Distance.Type TYPE = new Distance.Type();

    /**
     * Performs no checks apart from the constructor assert, which only runs when assertions are
     * enabled.
     */
    public static Distance valueOf(Float64 value, Unit unit) {
        return new Distance(value, unit);
    }

    public static Distance tryValueOf(Float64 value, Unit unit) throws InvalidDataException {
        return new Distance(value, unit, VALIDATE);
    }

    @JsonCreator
    private static Distance create(
            @JsonProperty(value = "value") Float64 value,
            @JsonProperty(value = "unit") Unit unit) {
        // A null value yields NIL whatever unit is given.
        return value == null ? NIL : valueOf(value, unit);
    }

    @JsonProperty(value = "value")
    private final Float64 value;
    @JsonProperty(value = "unit")
    private final Unit unit;

    private Distance() {
        // Builds the NIL instance. Its fields get placeholders (Float64.NIL and mm) so they are
        // never null.
        super(NIL_INSTANCE);

        value = Float64.NIL;
        unit = Unit.mm;
    }

    private Distance(Float64 value, Unit unit) {
        assert isValid(value);
        this.value = value;
        this.unit = unit;
    }

    private Distance(Float64 value, Unit unit, AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(validationStrategy);

        // Rejects NIL and negative magnitudes with InvalidDataException. Zero is allowed.
        if (!isValid(value)) {
            throw InvalidDataException.illegalArguments(value);
        }

        this.value = value;
        this.unit = unit;
    }

    private static boolean isValid(Float64 value) {
        // The NIL test comes first so doubleValue is never read from a NIL magnitude. NaN also
        // fails, because NaN >= 0 is false.
        return !value.isNIL() && value.doubleValue() >= 0;
    }

    /**
     * The operand is a unitless number and the result keeps this unit. For example, 2 cm times 3
     * gives 6 cm.
     */
    public Distance mulNotNIL(AbstractNumericData operand) {
        return applyOperation(operand, other -> value.doubleValue() * other.doubleValue());
    }

    public Distance addNotNIL(AbstractNumericData operand) {
        return applyOperation(operand, other -> value.doubleValue() + other.doubleValue());
    }

    public Distance divNotNIL(AbstractNumericData operand) {
        return applyOperation(operand, other -> value.doubleValue() / other.doubleValue());
    }

    @Override
    public DataType<Distance> getDataType() {
        return TYPE;
    }

    public Unit getUnit() {
        return unit;
    }

    public Float64 getValue() {
        return value;
    }

    @Override
    protected int compareNaturalToNotNIL(Distance o) {
        // Unit order is compared first, using enum order cm, mm, in, em, px, Percentage, and
        // magnitudes are not converted. So 100 cm sorts before 1 mm.
        int cmp = CompareUtil.compare(unit.ordinal(), o.unit.ordinal());
        if (cmp != 0) {
            return cmp;
        }

        return value.compareTo(o.value);
    }

    @Override
    protected int hashCodeNotNIL() {
        // Uses the same two fields as equalsNotNIL, so equal distances produce equal hashes.
        return unit.hashCode() + 31 * value.hashCode();
    }

    @Override
    protected boolean equalsNotNIL(Distance other) {
        return unit.equals(other.unit) && value.equals(other.value);
    }

    @Override
    protected Text formatNotNIL(DataFormatContext ctx) {
        CharBuffer sb = new CharBuffer();

        sb.append(value.format(ctx));
        sb.append(' ');
        sb.append(unit.getName().format(ctx));

        return Text.valueOf(sb);
    }

    /**
     * For cm, mm and in, converts to inches, multiplies by dpi and rounds. For example, 2.54 cm at
     * 96 dpi gives about 1 inch, so 96. For px, the magnitude is rounded and dpi is ignored. For
     * em and Percentage, the result is 0.
     */
    public int toPixels(int dpi) {
        switch (unit) {
            case cm:
            case mm:
            case in:
                return (int) MathUtil.round(unit.toInch(value.doubleValue()) * dpi);
            case px:
                return (int) MathUtil.round(value.doubleValue());
            default:
                return 0;
        }
    }

    private Distance applyOperation(AbstractNumericData operand,
            Function<AbstractNumericData, Double> op) {
        // The operand must not be its own type's NIL. The cast reaches getDataType, which
        // AbstractNumericData does not expose here.
        assert operand != ((NumericData) operand).getDataType().NIL();
        // Each operation builds its result with valueOf, so only the assert in the constructor
        // looks at the result.
        return valueOf(Float64.valueOf(op.apply(operand)), unit);
    }

    public static final class Type extends AbstractDataType<Distance> {

        private Type() {
            super(213, Distance.NIL, ParameterCategory.NUMBER);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Länge");
        }

        @Override
        protected String encodeNotNIL(Distance value) {
            // Writes the enum constant name rather than the UI name, so inches encode as "in".
            // Decoding with Unit.valueOf expects exactly that.
            return value.value.encode() + " " + value.getUnit().toString();
        }

        @Override
        protected Distance decodeNotNIL(String s) throws DecodingException, InvalidDataException {

            String[] valueAndUnit = RegexUtil.split(s, ' ');
            // Input must split into exactly two parts: a value and a unit name.
            if (valueAndUnit.length != 2) {
                throw DecodingException.notDecodable(s);
            }

            try {
                return tryValueOf(Float64.TYPE.decode(valueAndUnit[0]), Unit.valueOf(valueAndUnit[1]));
            } catch (IllegalArgumentException e) {
                throw DecodingException.notDecodable(s, e);
            }
        }
    }

    /**
     * inchFactor gives inches per unit: 1/2.54 for cm and 1/25.4 for mm. A unit counts as absolute
     * only when its factor is positive. em, px and Percentage have factor 0, so toInch returns 0
     * for them.
     */
    public static enum Unit {

        cm(UIName.GLOBAL("cm"), 0.39370078740157477),
        mm(UIName.GLOBAL("mm"), 0.03937007874015748),
        in(UIName.GLOBAL("\""), 1),
        em(UIName.GLOBAL("em"), 0),
        px(UIName.GLOBAL("px"), 0),
        Percentage(UIName.GLOBAL("%"), 0);

        private final UIName uiName;
        private final boolean absolute;
        final double inchFactor;

        private Unit(UIName uiName, double inchFactor) {
            this.uiName = uiName;
            this.inchFactor = inchFactor;
            this.absolute = inchFactor > 0;
        }

        public boolean isAbsolute() {
            return absolute;
        }

        public UIName getName() {
            return uiName;
        }

        public double toInch(double value) {
            return value * inchFactor;
        }
    }
}
