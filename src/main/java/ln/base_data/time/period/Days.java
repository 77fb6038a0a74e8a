/*
 * Days is a whole count of days bounded to plus or minus MAX_VALUE, and every non-NIL value is
 * created through valueOf, which range-checks it and passes it through a weak cache shared with
 * the constants. Its Type builds values from ints, from Month and MonthOfYear points as that
 * month's number of days, and from date or month intervals, while rejecting every other period.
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
import ln.base_data.time.point.Month;
import ln.base_data.time.point.MonthOfYear;
import ln.base_util.DateUtil;

import org.jetbrains.annotations.Nullable;

public final class Days extends AbstractIntPeriod<Days> {
    private static final long serialVersionUID = 7427672590057757013L;

    /**
     * ZERO and ONE_WEEK are registered through this same cache that valueOf uses.
     */
    private static final WeakCache<Days> cache = new WeakCache<>();

    public static final Days ZERO = cache.cache(new Days(0));
    public static final Days ONE_WEEK = cache.cache(new Days(7));

    /**
     * <code>Days.NIL</code> represents an empty Days instance.
     */
    public static final Days NIL = new Days();

    public static final Type TYPE = new Type();

    public static final int MAX_VALUE = 3012154;

    public static Days valueOf(final int days) {
        // Out-of-range values fail the assert only when assertions are enabled; otherwise valueOf
        // quietly returns NIL, e.g. valueOf(3012155) gives Days.NIL.
        final boolean valid = days >= -MAX_VALUE && days <= MAX_VALUE;
        assert valid : "Cannot create a new Days-Object: The number of days (" + days + ") is not in the permitted range "
                + "([-" + MAX_VALUE + "," + MAX_VALUE + "])!";
        return !valid ? Days.NIL : cache.cache(new Days(days));
    }

    @JsonCreator
    @SuppressWarnings("unused")
    private static Days fromJson(@JsonProperty("periodLength") @Nullable final Integer periodLength) {
        // A missing or null length gives NIL; an out-of-range one also ends as NIL through
        // valueOf.
        return periodLength == null ? Days.NIL : Days.valueOf(periodLength);
    }

    private Days() {
        super();
    }

    private Days(final int periodLength) {
        super(periodLength);
    }

    @Override
    public DataType<Days> getDataType() {
        return TYPE;
    }

    @Override
    protected Days add(final int amount) { return amount == 0 ? this : valueOf(this.getPeriodLength() + amount); }

    @Override
    protected UIName getSingularName() {
        return UIName.DE("Tag");
    }

    @Override
    protected UIName getPluralName() {
        return UIName.DE("Tage");
    }

    public static final class Type extends IntPeriodType<Days> {

        private Type() {
            // Category NONE replaces the TIME default that the shorter IntPeriodType constructor
            // would set.
            super(413, Days.NIL, ParameterCategory.NONE);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Tage");
        }

        @Override
        public Symbol getSymbol() {
            return super.getSymbol();
        }

        @Override
        Days fromInt(final int i) {
            return Days.valueOf(i);
        }

        @Override
        Days fromPeriod(final AbstractPeriod period) throws InvalidDataException {
            // No period converts to Days, Months included.
            throw InvalidDataException.notConvertable(period);
        }

        @Override
        Days fromPoint(final AbstractPoint point) throws InvalidDataException {
            // A Month yields the day number of its last day, which is its length in days; a
            // MonthOfYear has no year, so DateUtil is asked with the year fixed to 2000.
            if ( point instanceof Month )
                return this.fromInt(((Month) point).getLastDayOfMonth().getDay());
            else if ( point instanceof MonthOfYear )
                return this.fromInt(DateUtil.getLastDayOfMonth(2000, ((MonthOfYear) point).getMonth()));
            else throw InvalidDataException.notConvertable(point);
        }

        @Override
        Days fromInterval(final AbstractInterval interval) throws InvalidDataException {
            // A DateInterval gives its own period; a MonthInterval is first converted to a
            // DateInterval via DateInterval.TYPE and then asked for its period.
            if ( interval instanceof DateInterval )
                return ((DateInterval) interval).toPeriod();
            else if ( interval instanceof MonthInterval )
                return DateInterval.TYPE.convert(interval).toPeriod();
            else throw InvalidDataException.notConvertable(interval);
        }
    }
}
