package ln.base_data.time.interval;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.time.period.Months;
import ln.base_data.time.point.AbstractPoint;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.Month;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances of the MonthInterval-Class each contain <b>two instances of the {@link Month}-Class</b>: A start (the
 * first month of the interval) and an end (the last month of the interval).<br>
 *
 * <br>An instance of the MonthInterval-Class has a {@link Months} length: It is measured in <b>the number of months it
 * contains</b>, both ends counted.<br>
 *
 * <br>To create an instance of this Class, use the {@link #valueOf(Month, Month) valueOf()}-method.
 */
public final class MonthInterval extends AbstractInterval<MonthInterval, Month, Months> {
    private static final long serialVersionUID = -7323061569147842066L;

    /**
     * <code>MonthInterval.NIL</code> represents an empty MonthInterval instance.
     */
    public static final MonthInterval NIL = new MonthInterval();

    public static final Type TYPE = new Type();

    public static MonthInterval valueOf(@NotNull final Month start, @NotNull final Month end) {
        if ( start.isNIL() && end.isNIL() ) return MonthInterval.NIL;
        final boolean valid = isValidRange(start, end);
        assert valid : "Cannot create a new MonthInterval-Object: Invalid arguments: start(" + start + "), end(" + end + ")";
        return !valid ? MonthInterval.NIL : new MonthInterval(start, end);
    }

    //With this method, an instance of MonthInterval can be created that only contains one single month,
    //representing a start and an end instance.
    public static MonthInterval valueOf(@NotNull final Month month) {
        return month.isNIL() ? MonthInterval.NIL : new MonthInterval(month, month);
    }

    public static MonthInterval tryValueOf(@NotNull final Month start, @NotNull final Month end) throws InvalidDataException {
        return start.isNIL() && end.isNIL() ? MonthInterval.NIL : new MonthInterval(start, end, VALIDATE);
    }

    @JsonCreator
    @SuppressWarnings("unused")
    private static MonthInterval fromJson(@JsonProperty("start") @Nullable final Month start, @JsonProperty("end") @Nullable final Month end) {
        return start == null || end == null ? MonthInterval.NIL : MonthInterval.valueOf(start, end);
    }

    private MonthInterval() {
        super(Month.NIL);
    }

    private MonthInterval(final Month start, final Month end) {
        super(start, end);
    }

    private MonthInterval(final Month start, final Month end, final AbstractData.ValidationStrategy validation) throws InvalidDataException {
        super(start, end, validation);
    }

    //the month of a date
    private static Month monthOf(final Date date) {
        return Month.valueOf(date.getYear(), date.getMonth());
    }

    @Override
    Months getPeriod() {
        return Months.valueOf((int) this.getLength());
    }

    @Override
    Month getPoint(final int index) {
        if ( index < 0 || index >= this.getLength() )
            throw new IndexOutOfBoundsException("Index " + index + " is not within the " + this.getLength() + " months of " + this);
        return this.getStart().add(Months.valueOf(index));
    }

    @Override
    public DataType<MonthInterval> getDataType() {
        return MonthInterval.TYPE;
    }

    @Override
    protected MonthInterval newInstance(final Month start, final Month end) {
        return MonthInterval.valueOf(start, end);
    }

    @Override
    protected long doInitLength() {
        final Month s = this.getStart();
        final Month e = this.getEnd();
        return (e.getYear() * 12L + e.getMonth()) - (s.getYear() * 12L + s.getMonth()) + 1L;
    }

    @Override
    protected Months getPeriodNILInstance() {
        return Months.NIL;
    }

    public static final class Type extends AbstractInterval.IntervalType<MonthInterval> {

        private Type() {
            super(411, MonthInterval.NIL, ParameterCategory.NONE);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Zeitraum (Monate)");
        }

        @Override
        //MonthInterval can be converted from Month and Date points:
        MonthInterval fromPoint(final AbstractPoint point) throws InvalidDataException {
            if ( point instanceof Month )
                return MonthInterval.valueOf((Month) point);
            else if ( point instanceof Date )
                return MonthInterval.valueOf(monthOf((Date) point));
            else throw InvalidDataException.notConvertable(point);
        }

        @Override
        //MonthInterval can be converted from DateInterval: the month of the start .. the month of the end
        MonthInterval fromInterval(final AbstractInterval interval) throws InvalidDataException {
            if ( interval instanceof DateInterval )
                return MonthInterval.tryValueOf(monthOf(((DateInterval) interval).getStart()), monthOf(((DateInterval) interval).getEnd()));
            else throw InvalidDataException.notConvertable(interval);
        }

        @Override
        MonthInterval fromRange(final Data start, final Data end) throws InvalidDataException {
            return MonthInterval.tryValueOf((Month) start, (Month) end);
        }
    }
}
