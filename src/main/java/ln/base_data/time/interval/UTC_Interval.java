package ln.base_data.time.interval;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import ln.base_data.AbstractData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.collection.ReadableDataList;
import ln.base_data.i18n.UIName;
import ln.base_data.other.Symbol;
import ln.base_data.time.period.Time;
import ln.base_data.time.point.AbstractPoint;
import ln.base_data.time.point.Date;
import ln.base_data.time.point.DateTime;
import ln.base_data.time.point.Month;
import ln.base_data.time.point.TimeOfDay;
import ln.base_data.time.point.UTC;
import ln.base_data.time.point.UTC_MS;
import ln.base_data.time.point.UTC_Nano;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances of the UTC Interval-Class each contain <b>two instances of the {@link UTC}-Class</b>: A start
 * (the initial {@link UTC} of the interval) and an end (the last {@link UTC} of this interval). They thereby define an
 * entire <b>continuous range of Points in Time</b>, starting from the start and ending at the end.<br>
 *
 * <br>An instance of the UTC_Interval-Class has a {@link Time} length: It is measured in <b>the number of seconds it
 * contains</b>.<br>
 *
 * <br>To create an instance of this Class, use the {@link #valueOf(UTC, UTC) valueOf()}-method.
 */
public final class UTC_Interval extends AbstractInterval<UTC_Interval, UTC, Time> {
    /**
     * Serialization version id; changing it makes previously serialized UTC_Interval instances
     * unreadable.
     */
    private static final long serialVersionUID = 5083859637104798738L;

    /**
     * <code>UTC_Interval.NIL</code> represents an empty UTC_Interval instance.
     */
    public static final UTC_Interval NIL = new UTC_Interval();

    public static final Type TYPE = new Type();

    public static UTC_Interval valueOf(@NotNull final UTC start, @NotNull final UTC end) {
        // Only two NIL endpoints give NIL. An interval with just one NIL endpoint is still built,
        // without validation.
        return start.isNIL() && end.isNIL() ? UTC_Interval.NIL : new UTC_Interval(start, end);
    }

    //With this method, an instance of UTC_Interval can be created that only contains one single UTC timestamp,
    //representing a start and an end instance.
    public static UTC_Interval valueOf(@NotNull final UTC point) {
        return point.isNIL() ? UTC_Interval.NIL : new UTC_Interval(point, point);
    }

    public static UTC_Interval tryValueOf(@NotNull final UTC start, @NotNull final UTC end) throws InvalidDataException {
        // Unlike valueOf, this passes VALIDATE, so the super constructor may reject the pair with
        // InvalidDataException.
        return start.isNIL() && end.isNIL() ? UTC_Interval.NIL : new UTC_Interval(start, end, VALIDATE);
    }

    @JsonCreator
    @SuppressWarnings("unused")
    private static UTC_Interval fromJson(@JsonProperty("start") @Nullable final UTC start, @JsonProperty("end") @Nullable final UTC end) {
        // Jackson supplies null for a missing property. If either end is missing, the result is
        // NIL rather than a half-open interval.
        return start == null || end == null ? UTC_Interval.NIL : UTC_Interval.valueOf(start, end);
    }

    private UTC_Interval() {
        super(UTC.NIL);
    }

    private UTC_Interval(final UTC start, final UTC end) {
        super(start, end);
    }

    private UTC_Interval(final UTC start, final UTC end, final AbstractData.ValidationStrategy validation) throws InvalidDataException {
        super(start, end, validation);
    }

    @Override
    Time getPeriod() {
        // The period is the length in seconds as computed by doInitLength.
        return Time.valueOf(this.getLength());
    }

    //The following two methods will always throw since UTC_Interval has no discrete items.
    @Override
    ReadableDataList<UTC> listPoints() {
        // There is one UTC per second in the range, so listing or indexing them is refused
        // outright instead of building a huge list.
        throw new UnsupportedOperationException("Due to the immense number of single UTC instances between two " +
                "timestamps, this method is not allowed to be implemented.");
    }

    @Override
    UTC getPoint(final int index) {
        throw new UnsupportedOperationException("Due to the immense number of single UTC instances between two " +
                "timestamps, this method is not allowed to be implemented.");
    }

    @Override
    public DataType<UTC_Interval> getDataType() {
        return UTC_Interval.TYPE;
    }

    @Override
    protected UTC_Interval newInstance(final UTC start, final UTC end) {
        return UTC_Interval.valueOf(start, end);
    }

    @Override
    @SuppressWarnings("MagicNumber")
    protected long doInitLength() {
        final UTC s = this.getStart();
        final UTC e = this.getEnd();

        // Milliseconds become nanoseconds here, e.g. 250 ms gives 250_000_000 ns. With the fixed
        // UTC offset there are no daylight-saving gaps or overlaps.
        final ZonedDateTime start = ZonedDateTime.of(s.getYear(), s.getMonth(), s.getDay(), s.getHours(), s.getMinutes(),
                s.getSeconds(), s.getMS() * 1_000_000, ZoneOffset.UTC);
        final ZonedDateTime end = ZonedDateTime.of(e.getYear(), e.getMonth(), e.getDay(), e.getHours(), e.getMinutes(),
                e.getSeconds(), e.getMS() * 1_000_000, ZoneOffset.UTC);
        // Both endpoints count, so start == end gives 1 and 00:00:00 to 00:00:59 gives 60. between
        // counts whole seconds only, so 00:00:00.900 to 00:00:01.100 gives 0 + 1 = 1.
        return ChronoUnit.SECONDS.between(start, end) + 1L;
    }

    @Override
    protected Time getPeriodNILInstance() {
        return Time.NIL;
    }

    public static final class Type extends AbstractInterval.IntervalType<UTC_Interval> {

        private Type() {
            super(415, UTC_Interval.NIL, ParameterCategory.NONE);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Zeitraum (UTC)");
        }

        @Override
        public Symbol getSymbol() {
            return super.getSymbol();
        }

        @Override
        //UTC_Interval can be converted from Month, Date, DateTime, UTC, UTC_MS and UTC_Nano points:
        UTC_Interval fromPoint(final AbstractPoint point) throws InvalidDataException {
            // Month and Date widen to whole days, running from the first day at TimeOfDay.ZERO to
            // the last day at TimeOfDay.LAST. DateTime, UTC_MS and UTC_Nano become a single-point
            // interval after conversion to UTC.
            if ( point instanceof Month )
                return UTC_Interval.valueOf(UTC.valueOf(Date.valueOf(((Month) point).getYear(), ((Month) point).getMonth(), 1),
                        TimeOfDay.ZERO), UTC.valueOf(((Month) point).getLastDayOfMonth(), TimeOfDay.LAST));
            else if ( point instanceof Date )
                return UTC_Interval.valueOf(UTC.valueOf((Date)point, TimeOfDay.ZERO), UTC.valueOf(((Date) point), TimeOfDay.LAST));
            else if ( point instanceof DateTime  )
                return UTC_Interval.valueOf(UTC.TYPE.convert(point));
            else if ( point instanceof UTC )
                return UTC_Interval.valueOf((UTC) point);
            else if ( point instanceof UTC_MS || point instanceof UTC_Nano )
                return UTC_Interval.valueOf(UTC.TYPE.convert(point));
            else throw InvalidDataException.notConvertable(point);
        }

        @Override
        //UTC_Interval can be converted from DateInterval and MonthInterval:
        UTC_Interval fromInterval(final AbstractInterval interval) throws InvalidDataException {
            // Date-based intervals widen the same way: start day at TimeOfDay.ZERO, end day at
            // TimeOfDay.LAST.
            if ( interval instanceof DateInterval)
                return UTC_Interval.valueOf(UTC.valueOf(((DateInterval) interval).getStart(), TimeOfDay.ZERO),
                        UTC.valueOf(((DateInterval) interval).getEnd(), TimeOfDay.LAST));
            else if ( interval instanceof MonthInterval )
                return UTC_Interval.valueOf(UTC.valueOf(((MonthInterval) interval).getStart().getFirstDayOfMonth(), TimeOfDay.ZERO),
                        UTC.valueOf(((MonthInterval) interval).getEnd().getLastDayOfMonth(), TimeOfDay.LAST));
            else throw InvalidDataException.notConvertable(interval);
        }

        @Override
        UTC_Interval fromRange(final Data start, final Data end) throws InvalidDataException {
            // Both arguments are cast, not converted. Any non-UTC value fails with
            // ClassCastException, not InvalidDataException.
            return UTC_Interval.tryValueOf((UTC)start, (UTC)end);
        }

    }
}
