/*
 * Months is a whole count of months bounded to plus or minus MAX_VALUE, and every non-NIL value is
 * created through valueOf, which range-checks it and passes it through a weak cache shared with
 * the quarter, semester and year constants. Its Type builds values from ints and from date or
 * month intervals, and rejects every period and every point.
 */
package ln.base_data.time.period;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;
import ln.base_data.time.WeakCache;
import ln.base_data.time.interval.AbstractInterval;
import ln.base_data.time.interval.DateInterval;
import ln.base_data.time.interval.MonthInterval;
import ln.base_data.time.point.AbstractPoint;

import org.jetbrains.annotations.Nullable;

public final class Months extends AbstractIntPeriod<Months> {
    private static final long serialVersionUID = 4964579012554011307L;

    /**
     * ZERO, ONE_QUARTER, ONE_SEMESTER and ONE_YEAR are registered through this same cache that
     * valueOf uses.
     */
    private static final WeakCache<Months> cache = new WeakCache<>();

    public static final Months ZERO = cache.cache(new Months(0));
    public static final Months ONE_QUARTER = cache.cache(new Months(3));
    public static final Months ONE_SEMESTER = cache.cache(new Months(6));
    public static final Months ONE_YEAR = cache.cache(new Months(12));

    /**
     * <code>Months.NIL</code> represents an empty Months instance.
     */
    public static final Months NIL = new Months();

    public static final Type TYPE = new Type();

    public static final int MAX_VALUE = 98964;

    public static Months valueOf(final int months) {
        // Out-of-range values fail the assert only when assertions are enabled; otherwise valueOf
        // returns NIL, e.g. valueOf(98965) gives Months.NIL.
        final boolean valid = months >= -MAX_VALUE && months <= MAX_VALUE;
        assert valid : "Cannot create a new Months-Object: The number of months (" + months + ") is not in the permitted range "
                + "([-" + MAX_VALUE + "," + MAX_VALUE + "])!";
        return !valid ? Months.NIL : cache.cache(new Months(months));
    }

    @JsonCreator
    @SuppressWarnings("unused")
    private static Months fromJson(@JsonProperty("periodLength") @Nullable final Integer periodLength) {
        // A missing or null length gives NIL; an out-of-range one also ends as NIL through
        // valueOf.
        return periodLength == null ? Months.NIL : Months.valueOf(periodLength);
    }

    private Months() {
        super();
    }

    private Months(final int periodLength) {
        super(periodLength);
    }

    @Override
    public DataType<Months> getDataType() {
        return TYPE;
    }

    @Override
    protected Months add(final int amount) { return amount == 0 ? this : valueOf(this.getPeriodLength() + amount); }

    @Override
    protected UIName getSingularName() {
        return UIName.DE("Monat");
    }

    @Override
    protected UIName getPluralName() {
        return UIName.DE("Monate");
    }

    public static final class Type extends IntPeriodType<Months> {

        private Type() {
            // Category NONE replaces the TIME default of the shorter IntPeriodType constructor.
            super(414, Months.NIL, ParameterCategory.NONE);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Monate");
        }

        @Override
        public Symbol getSymbol() {
            return super.getSymbol();
        }

        @Override
        Months fromInt(final int i) {
            return Months.valueOf(i);
        }

        @Override
        Months fromPeriod(final AbstractPeriod period) throws InvalidDataException {
            throw InvalidDataException.notConvertable(period);
        }

        @Override
        Months fromPoint(final AbstractPoint point) throws InvalidDataException {
            // No point converts to Months, not even a single Month.
            throw InvalidDataException.notConvertable(point);
        }

        @Override
        Months fromInterval(final AbstractInterval interval) throws InvalidDataException {
            // A DateInterval is first turned into a MonthInterval via MonthInterval.TYPE and then
            // asked for its period; a MonthInterval gives its own period directly.
            if ( interval instanceof DateInterval )
                return MonthInterval.TYPE.convert(interval).toPeriod();
            else if ( interval instanceof MonthInterval )
                return ((MonthInterval) interval).toPeriod();
            else throw InvalidDataException.notConvertable(interval);
        }
    }
}
