/*
 * Nanosecond-precision UTC point in time on AbstractTimeStamp, pairing a Date with a TimeOfDayNano
 * and using TimeNano as its period type. Its Type hands the time-of-day part of decoding and
 * parsing to TimeOfDayNano.TYPE. It converts from UTC and UTC_MS by keeping the date and
 * converting only the time of day, so it has no rounding step. fromEpoch is the common builder for
 * addPeriod and withSecondsOf, taking an epoch second plus nanos 0..999_999_999. periodUntil
 * returns a difference as TimeNano.
 */
package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.time.period.TimeNano;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A point in time in UTC: date and time of day, exact to the nano-second.
 */
public final class UTC_Nano extends AbstractTimeStamp<UTC_Nano, TimeOfDayNano, TimeNano>{
    /**
     * Divisor for the carry between nanos and seconds in addPeriod.
     */
    private static final int                  NANOS_PER_SECOND = 1_000_000_000;
    //variables
    public static final UTC_Nano              FIRST            = new UTC_Nano(Date.FIRST, TimeOfDayNano.FIRST);
    public static final UTC_Nano              LAST             = new UTC_Nano(Date.LAST, TimeOfDayNano.LAST);
    //basic
    public static final UTC_Nano              NIL              = new UTC_Nano();
    //types
    public static final Type                  TYPE             = new Type();
    private static final long                 serialVersionUID = -7520946383013717104L;

    public static final class Type extends TimeStampDataType<UTC_Nano, TimeOfDayNano>{
        //construction
        private Type(){
            // Registers the type id with NIL as the nil value of this type.
            super(416,NIL);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Zeitpunkt (UTC, ns)");
        }
        //conversion
        @Override
        TimeOfDayNano decodeTimeOfDay(final String encoding) throws DecodingException, InvalidDataException{
            // Only the time-of-day text is decoded here, by the type of TimeOfDayNano itself.
            return TimeOfDayNano.TYPE.decodeNotNIL(encoding);
        }
        @Override
        TimeOfDayNano parseTimeOfDay(final String text,final DataFormatContext formatContext) throws InvalidDataException{
            return TimeOfDayNano.TYPE.parseNotNIL(text,formatContext);
        }

        @Override
        protected UTC_Nano convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from UTC
            if(data instanceof UTC){
                final UTC utc = (UTC) data;
                // Going from whole seconds to a finer precision needs no rounding: the date is
                // kept and TimeOfDayNano.TYPE converts the time of day.
                return UTC_Nano.valueOf(utc.getDate(), TimeOfDayNano.TYPE.convertNotNIL(utc.getTimeOfDay()));
            }
            //convert from UTC_MS
            if(data instanceof UTC_MS){
                final UTC_MS ms = (UTC_MS) data;
                // The same approach widens a millisecond time of day, taken through
                // getTimeOfDayMS, to nanoseconds without any boundary check.
                return UTC_Nano.valueOf(ms.getDate(), TimeOfDayNano.TYPE.convertNotNIL(ms.getTimeOfDayMS()));
            }
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }
    }
    //creation
    public static UTC_Nano valueOf(@NotNull final Date date, @NotNull final TimeOfDayNano timeOfDay){
        // NIL serves as the prototype that the inherited factory builds from.
        return valueOf(NIL, date, timeOfDay);
    }

    public static UTC_Nano tryValueOf(@NotNull final Date date, @NotNull final TimeOfDayNano timeOfDay) throws InvalidDataException
    {
        return tryValueOf(NIL, date, timeOfDay);
    }
    @JsonCreator
    private static UTC_Nano fromJson(@JsonProperty("date") @Nullable final Date date, @JsonProperty("timeOfDay") @Nullable final TimeOfDayNano timeOfDay)
    {
        // Missing date or timeOfDay in JSON gives NIL instead of an error.
        return (date == null || timeOfDay == null) ? NIL : UTC_Nano.valueOf(date,timeOfDay);
    }
    //whole seconds since 1970-01-01 00:00:00 and the nano-seconds 0..999999999
    private static UTC_Nano fromEpoch(final long epochSecond, final int nanos){
        // The lambda gets the hours, minutes and seconds of the day from ofEpochSecond and
        // attaches the captured nanos, which callers keep within 0..999_999_999.
        return ofEpochSecond(NIL, epochSecond, (hours, minutes, seconds) -> TimeOfDayNano.valueOf(hours,minutes,seconds,nanos));
    }
    //object
    private UTC_Nano(){
        // Even the NIL instance holds a non-null time of day, TimeOfDayNano.NIL.
        super(TimeOfDayNano.NIL);
    }
    private UTC_Nano(final Date date, final TimeOfDayNano timeOfDay){
        super(date, timeOfDay);
    }
    @Override
    UTC_Nano newInstance(final Date date, final TimeOfDayNano timeOfDay){
        return new UTC_Nano(date, timeOfDay);
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<UTC_Nano> getDataType(){
        return TYPE;
    }
    //parts
    public TimeOfDayNano getTimeOfDayNano(){
        return timeOfDay();
    }
    /** The nano-seconds 0..999999999 */
    public int getNanos(){
        // Read from the time-of-day part, so it is the fraction within the current second, not a
        // count since the epoch.
        return timeOfDay().getNanos();
    }

    @Override
    UTC_Nano withSecondsOf(final AbstractDateAndTimeOfDay<?> other){
        // Keeps this value's nanos and takes the whole seconds from other: other at epoch second
        // 100 and this at 250_000_000 nanos gives 100.25 s.
        return fromEpoch(other.getEpochSecond(),getNanos());
    }

    @JsonIgnore
    @Override
    UTC_Nano firstPoint(){
        return FIRST;
    }
    @JsonIgnore
    @Override
    UTC_Nano lastPoint(){
        return LAST;
    }

    @Override
    UTC_Nano addPeriod(final TimeNano period){
        // If both parts are within 0..999_999_999, the int sum is at most 1_999_999_998, which
        // still fits below Integer.MAX_VALUE.
        final int nanos = getNanos()+period.getNanos();
        // floorDiv and floorMod split the sum into a carry and a remainder: 700_000_000 +
        // 500_000_000 = 1_200_000_000 gives +1 s and 200_000_000 nanos, and a negative sum borrows
        // a second instead.
        return fromEpoch(getEpochSecond()+period.getTimeAsLong()+Math.floorDiv(nanos,NANOS_PER_SECOND),Math.floorMod(nanos,NANOS_PER_SECOND));
    }

    /**
     * Returns until minus this: the difference of the epoch seconds and the difference of the
     * nanos are built as two separate TimeNano values and then added.
     */
    @Override
    TimeNano periodUntil(final UTC_Nano until){
        //the sum carries both parts to the sign of the whole
        return TimeNano.valueOf(until.getEpochSecond()-getEpochSecond(),0).add(TimeNano.valueOf(0,until.getNanos()-getNanos()));
    }
}
