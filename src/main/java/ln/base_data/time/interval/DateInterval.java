package ln.base_data.time.interval;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import ln.base_data.AbstractData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.time.period.Days;
import ln.base_data.time.point.AbstractPoint;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.Month;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances of the DateInterval-Class each contain <b>two instances of the {@link Date}-Class</b>: A start (the first
 * day of the interval) and an end (the last day of the interval).<br>
 *
 * <br>An instance of the DateInterval-Class has a {@link Days} length: It is measured in <b>the number of days it
 * contains</b>, both ends counted.<br>
 *
 * <br>To create an instance of this Class, use the {@link #valueOf(Date, Date) valueOf()}-method.
 */
public final class DateInterval extends AbstractInterval<DateInterval, Date, Days> {
    private static final long serialVersionUID = 2950712748615303851L;

    /**
     * <code>DateInterval.NIL</code> represents an empty DateInterval instance.
     */
    public static final DateInterval NIL = new DateInterval();

    public static final Type TYPE = new Type();

    public static DateInterval valueOf(@NotNull final Date start, @NotNull final Date end) {
        if ( start.isNIL() && end.isNIL() ) return DateInterval.NIL;
        final boolean valid = isValidRange(start, end);
        assert valid : "Cannot create a new DateInterval-Object: Invalid arguments: start(" + start + "), end(" + end + ")";
        return !valid ? DateInterval.NIL : new DateInterval(start, end);
    }

    //With this method, an instance of DateInterval can be created that only contains one single day,
    //representing a start and an end instance.
    public static DateInterval valueOf(@NotNull final Date day) {
        return day.isNIL() ? DateInterval.NIL : new DateInterval(day, day);
    }

    public static DateInterval tryValueOf(@NotNull final Date start, @NotNull final Date end) throws InvalidDataException {
        return start.isNIL() && end.isNIL() ? DateInterval.NIL : new DateInterval(start, end, VALIDATE);
    }

    @JsonCreator
    @SuppressWarnings("unused")
    private static DateInterval fromJson(@JsonProperty("start") @Nullable final Date start, @JsonProperty("end") @Nullable final Date end) {
        return start == null || end == null ? DateInterval.NIL : DateInterval.valueOf(start, end);
    }

    private DateInterval() {
        super(Date.NIL);
    }

    private DateInterval(final Date start, final Date end) {
        super(start, end);
    }

    private DateInterval(final Date start, final Date end, final AbstractData.ValidationStrategy validation) throws InvalidDataException {
        super(start, end, validation);
    }

    @Override
    Days getPeriod() {
        return Days.valueOf((int) this.getLength());
    }

    @Override
    Date getPoint(final int index) {
        if ( index < 0 || index >= this.getLength() )
            throw new IndexOutOfBoundsException("Index " + index + " is not within the " + this.getLength() + " days of " + this);
        return this.getStart().add(Days.valueOf(index));
    }

    @Override
    public DataType<DateInterval> getDataType() {
        return DateInterval.TYPE;
    }

    @Override
    protected DateInterval newInstance(final Date start, final Date end) {
        return DateInterval.valueOf(start, end);
    }

    @Override
    protected long doInitLength() {
        final Date s = this.getStart();
        final Date e = this.getEnd();
        return ChronoUnit.DAYS.between(LocalDate.of(s.getYear(), s.getMonth(), s.getDay()),
                LocalDate.of(e.getYear(), e.getMonth(), e.getDay())) + 1L;
    }

    @Override
    protected Days getPeriodNILInstance() {
        return Days.NIL;
    }

    public static final class Type extends AbstractInterval.IntervalType<DateInterval> {

        private Type() {
            super(410, DateInterval.NIL, ParameterCategory.NONE);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Zeitraum (Tage)");
        }

        @Override
        //DateInterval can be converted from Date and Month points:
        DateInterval fromPoint(final AbstractPoint point) throws InvalidDataException {
            if ( point instanceof Date )
                return DateInterval.valueOf((Date) point);
            else if ( point instanceof Month )
                return DateInterval.tryValueOf(((Month) point).getFirstDayOfMonth(), ((Month) point).getLastDayOfMonth());
            else throw InvalidDataException.notConvertable(point);
        }

        @Override
        //DateInterval can be converted from MonthInterval: first day of the start month .. last day of the end month
        DateInterval fromInterval(final AbstractInterval interval) throws InvalidDataException {
            if ( interval instanceof MonthInterval )
                return DateInterval.tryValueOf(((MonthInterval) interval).getStart().getFirstDayOfMonth(),
                        ((MonthInterval) interval).getEnd().getLastDayOfMonth());
            else throw InvalidDataException.notConvertable(interval);
        }

        @Override
        DateInterval fromRange(final Data start, final Data end) throws InvalidDataException {
            return DateInterval.tryValueOf((Date) start, (Date) end);
        }
    }
}
