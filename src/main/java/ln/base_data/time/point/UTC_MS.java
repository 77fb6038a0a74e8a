/*
 * Millisecond-precision UTC point in time on AbstractTimeStamp, pairing a Date with a TimeOfDayMS
 * and using TimeMS as its period type. Its Type hands the time-of-day part of decoding and parsing
 * to TimeOfDayMS.TYPE. It converts a UTC by converting only its time of day, and a UTC_Nano by
 * rounding the nanoseconds half-up to milliseconds with a carry into the epoch second. fromEpoch
 * is the common builder: the nano conversion, addPeriod and withSecondsOf all reduce to an epoch
 * second plus a millisecond 0..999. periodUntil returns a difference as TimeMS.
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
import ln.base_data.time.period.TimeMS;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A point in time in UTC: date and time of day, exact to the milli-second.
 */
public final class UTC_MS extends AbstractTimeStamp<UTC_MS, TimeOfDayMS, TimeMS>{
    //variables
    public static final UTC_MS                FIRST            = new UTC_MS(Date.FIRST, TimeOfDayMS.FIRST);
    public static final UTC_MS                LAST             = new UTC_MS(Date.LAST, TimeOfDayMS.LAST);
    //basic
    public static final UTC_MS                NIL              = new UTC_MS();
    //types
    public static final Type                  TYPE             = new Type();
    private static final long                 serialVersionUID = 1204316254851939412L;

    public static final class Type extends TimeStampDataType<UTC_MS, TimeOfDayMS>{
        //construction
        private Type(){
            super(109,NIL);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Zeitpunkt (UTC, ms)");
        }
        //conversion
        @Override
        TimeOfDayMS decodeTimeOfDay(final String encoding) throws DecodingException, InvalidDataException{
            // Only the time-of-day text is decoded here, by the type of TimeOfDayMS itself.
            return TimeOfDayMS.TYPE.decodeNotNIL(encoding);
        }
        @Override
        TimeOfDayMS parseTimeOfDay(final String text,final DataFormatContext formatContext) throws InvalidDataException{
            return TimeOfDayMS.TYPE.parseNotNIL(text,formatContext);
        }

        @Override
        protected UTC_MS convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from UTC
            if(data instanceof UTC){
                final UTC utc = (UTC) data;
                // The date is kept as it is; only the time of day is converted, by
                // TimeOfDayMS.TYPE.
                return UTC_MS.valueOf(utc.getDate(), TimeOfDayMS.TYPE.convertNotNIL(utc.getTimeOfDay()));
            }
            //convert from UTC_Nano, rounded at .5 milli-seconds
            if(data instanceof UTC_Nano){
                final UTC_Nano nano = (UTC_Nano) data;
                final UTC_MS boundary = boundaryOf(nano);
                // A non-NIL result from boundaryOf is returned directly and skips the rounding.
                if(!boundary.isNIL()) return boundary;
                // Rounds half-up at 500_000 nanos: 123_456_789 gives 123, and 999_600_000 gives
                // 999 + 1 = 1000.
                final int ms = (nano.getNanos()/1_000_000)+((nano.getNanos()%1_000_000) < 500_000 ? 0 : 1);
                // A result of 1000 ms carries into the seconds: ms/1000 adds one and ms%1000
                // leaves 0, so fromEpoch always gets a value in 0..999.
                return fromEpoch(nano.getEpochSecond()+(ms/1000),ms%1000);
            }
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }
    }
    //creation
    public static UTC_MS valueOf(@NotNull final Date date, @NotNull final TimeOfDayMS timeOfDay){
        return valueOf(NIL, date, timeOfDay);
    }

    public static UTC_MS tryValueOf(@NotNull final Date date, @NotNull final TimeOfDayMS timeOfDay) throws InvalidDataException
    {
        return tryValueOf(NIL, date, timeOfDay);
    }
    @JsonCreator
    private static UTC_MS fromJson(@JsonProperty("date") @Nullable final Date date, @JsonProperty("timeOfDay") @Nullable final TimeOfDayMS timeOfDay)
    {
        // Missing date or timeOfDay in JSON gives NIL instead of an error.
        return (date == null || timeOfDay == null) ? NIL : UTC_MS.valueOf(date,timeOfDay);
    }
    //whole seconds since 1970-01-01 00:00:00 and the milli-seconds 0..999
    private static UTC_MS fromEpoch(final long epochSecond, final int ms){
        // The lambda gets the hours, minutes and seconds of the day from ofEpochSecond and
        // attaches the captured ms, which callers keep within 0..999.
        return ofEpochSecond(NIL, epochSecond, (hours, minutes, seconds) -> TimeOfDayMS.valueOf(hours,minutes,seconds,ms));
    }
    //object
    private UTC_MS(){
        // Even the NIL instance holds a non-null time of day, TimeOfDayMS.NIL.
        super(TimeOfDayMS.NIL);
    }
    private UTC_MS(final Date date, final TimeOfDayMS timeOfDay){
        super(date, timeOfDay);
    }
    @Override
    UTC_MS newInstance(final Date date, final TimeOfDayMS timeOfDay){
        return new UTC_MS(date, timeOfDay);
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<UTC_MS> getDataType(){
        return TYPE;
    }
    //parts
    public TimeOfDayMS getTimeOfDayMS(){
        return timeOfDay();
    }
    /** The milli-seconds 0..999 */
    @Override
    public int getMS(){
        return timeOfDay().getMS();
    }

    @Override
    UTC_MS withSecondsOf(final AbstractDateAndTimeOfDay<?> other){
        // Keeps this value's milliseconds and takes the whole seconds from other: other at epoch
        // second 100 and this at .250 gives 100.250.
        return fromEpoch(other.getEpochSecond(),getMS());
    }

    @JsonIgnore
    @Override
    UTC_MS firstPoint(){
        return FIRST;
    }
    @JsonIgnore
    @Override
    UTC_MS lastPoint(){
        return LAST;
    }

    @Override
    UTC_MS addPeriod(final TimeMS period){
        // floorDiv and floorMod keep the millisecond part in 0..999 and move the rest into
        // seconds: 800 + 300 = 1100 gives +1 s and 100 ms, while 200 + -300 = -100 gives -1 s and
        // 900 ms.
        final int ms = getMS()+period.getMS();
        return fromEpoch(getEpochSecond()+period.getTimeAsLong()+Math.floorDiv(ms,1000),Math.floorMod(ms,1000));
    }

    /**
     * Returns until minus this: the difference of the epoch seconds and the difference of the
     * milliseconds are built as two separate TimeMS values and then added.
     */
    @Override
    TimeMS periodUntil(final UTC_MS until){
        //the sum carries both parts to the sign of the whole
        return TimeMS.valueOf(until.getEpochSecond()-getEpochSecond(),0).add(TimeMS.valueOf(0,until.getMS()-getMS()));
    }
}
