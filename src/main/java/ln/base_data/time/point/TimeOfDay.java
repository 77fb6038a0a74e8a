/*
 * Models a second-precision time of day (hours 0 to 23, minutes and seconds 0 to 59) stored as
 * three bytes, with a NIL instance, and connects it to the point framework and to JDBC through the
 * nested Type. New values are validated by isValidTime and passed through the shared WeakCache;
 * valueOf falls back to NIL on bad input while tryValueOf throws. Arithmetic works in seconds of
 * the day: plusSeconds reduces an offset modulo 86400 and rebuilds the value through
 * fromSecondOfDay, so additions wrap past midnight, while periodUntil computes a signed difference
 * that does not wrap. Conversions from millisecond or nanosecond times round half a second up.
 */
package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_data.time.TimeData;
import ln.base_data.time.WeakCache;
import ln.base_data.time.period.Time;
import ln.base_data.time.period.TimeMS;
import ln.base_data.time.period.TimeNano;
import ln.base_data.time.period.parsers.TimeParserResult;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.RegexUtil;

import org.jetbrains.annotations.Nullable;

public final class TimeOfDay extends AbstractPoint<TimeOfDay, Time> implements TimeData<TimeOfDay>{
    //internal cache
    private static final WeakCache<TimeOfDay> cache          = new WeakCache<>();
    //variables
    public static final TimeOfDay             ZERO           = cache.cache(new TimeOfDay(0, 0, 0));
    public static final TimeOfDay             FIRST          = TimeOfDay.ZERO;
    /**
     * ZERO and LAST are built through cache, which therefore has to be declared before them
     * because static fields initialize in order.
     */
    public static final TimeOfDay             LAST           = cache.cache(new TimeOfDay(23, 59, 59));
    //basic
    public static final TimeOfDay             NIL            = new TimeOfDay();
    //types
    public static final Type                  TYPE           = new Type();
    //fields
    @JsonProperty("hours")
    private final byte                        hours;
    @JsonProperty("minutes")
    private final byte                        minutes;
    @JsonProperty("seconds")
    private final byte                        seconds;
    private static final long                 serialVersionUID = 6054951840199780545L;
    
    public static final class Type extends PointDataType<TimeOfDay> implements JDBCCapableDataType<TimeOfDay>{
        //construction
        private Type(){
            // Receives NIL, which is why NIL is declared above TYPE.
            super(103,NIL);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Uhrzeit");
        }
        @Override
        public Symbol getSymbol(){
            return Symbol.DAILYTASKS_16;
        }
        //conversion
        @Override
        protected String encodeNotNIL(final TimeOfDay value){
            // Produces a fixed HH:MM:SS form, e.g. 7:05:09 becomes "07:05:09", which is the only
            // shape decodeNotNIL accepts.
            final CharBuffer buffer =new CharBuffer();
            buffer.appendWithLeadingZero(value.getHours(),2);
            buffer.append(':');
            buffer.appendWithLeadingZero(value.getMinutes(),2);
            buffer.append(':');
            buffer.appendWithLeadingZero(value.getSeconds(),2);
            return buffer.toString();
        }
        
        @Override
        protected TimeOfDay decodeNotNIL(final String encoding) throws DecodingException, InvalidDataException{
            final String[] split = RegexUtil.split(encoding,':');
            // Requires exactly three parts of two characters each, so "7:05:09" or "07:05" are
            // rejected as not decodable; the range check is left to tryValueOf, so "24:00:00"
            // throws InvalidDataException.
            if((split.length != 3) || (split[0].length() != 2) || split[1].length() != 2 || split[2].length() != 2) throw DecodingException.notDecodable(encoding);
            return TimeOfDay.tryValueOf(DecimalEncodings.decodeDecimalInt(split[0]), DecimalEncodings.decodeDecimalInt(split[1]), DecimalEncodings.decodeDecimalInt(split[2]));
        }
        
        @Override
        protected TimeOfDay parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
        {
            final TimeParserResult parsed	= formatContext.parseTime(charSequence);
            // The parsed fields are range-checked by tryValueOf, so an out-of-range result throws
            // instead of becoming NIL.
            return TimeOfDay.tryValueOf(parsed.getHours(),parsed.getMinutes(),parsed.getSeconds());
        }
        @Override
        protected TimeOfDay convertNotNIL(final Data data) throws InvalidDataException 
        {
            //convert from TimeOfDayMS
            if(data instanceof TimeOfDayMS){
                final TimeOfDayMS ms = (TimeOfDayMS) data;
                // Built with valueOf, so invalid fields give NIL rather than an exception.
                final TimeOfDay value = TimeOfDay.valueOf(ms.getHours(),ms.getMinutes(),ms.getSeconds());
                // Rounds half up: 12:30:45.500 becomes 12:30:46, and 23:59:59.700 wraps to
                // 00:00:00 through plusSeconds.
                if(ms.getMS() < 500) return value;
                return value.plusSeconds(1);
            }
            
            //convert from TimeOfDayNano
            if(data instanceof TimeOfDayNano){
                final TimeOfDayNano nano = (TimeOfDayNano) data;
                // Same rounding as the millisecond case, with 500_000_000 nanoseconds as the
                // half-second threshold.
                final TimeOfDay value = TimeOfDay.valueOf(nano.getHours(),nano.getMinutes(),nano.getSeconds());
                if(nano.getNanos() < 500_000_000) return value;
                return value.plusSeconds(1L);
            }
            
            //convert from datetime
            if(data instanceof DateTime) return ((DateTime)data).getTimeOfDay();
            //convert from UTC
            if(data instanceof UTC) return ((UTC)data).getTimeOfDay();
            //convert from UTC_MS
            if(data instanceof UTC_MS) return convertNotNIL(((UTC_MS)data).getTimeOfDayMS());
            //convert from UTC_Nano
            if(data instanceof UTC_Nano) return convertNotNIL(((UTC_Nano)data).getTimeOfDayNano());
            //convert from time
            if(data instanceof Time){
                final Time time	= (Time)data;
                // A duration may exceed a day; tryValueOf rejects hours above 23, so 25:00:00
                // throws rather than wrapping.
                return TimeOfDay.tryValueOf(time.getHours(),time.getMinutes(),time.getSeconds());
            }
            //convert from TimeMs
            if(data instanceof TimeMS){
                final TimeMS ms = (TimeMS) data;
                // Same half-up rounding as TimeOfDayMS, but through tryValueOf, so an out-of-range
                // duration throws.
                final TimeOfDay value = TimeOfDay.tryValueOf(ms.getHours(),ms.getMinutes(),ms.getSeconds());
                if(ms.getMS() < 500) return value;
                return value.plusSeconds(1);
            }
            
            //convert from TimeNano
            if(data instanceof TimeNano){
                final TimeNano nano = (TimeNano) data;
                final TimeOfDay value = TimeOfDay.tryValueOf(nano.getHours(),nano.getMinutes(),nano.getSeconds());
                if(nano.getNanos() < 500_000_000) return value;
                return value.plusSeconds(1L);
            }
            
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }
        
        @Override
        public JDBCType createJDBCType(final DataConstraint<TimeOfDay> constraint,final JDBCTypeFactory factory) throws InvalidDataException{
            // The constraint is not consulted; every TimeOfDay maps to the factory's time column
            // type.
            return factory.newTime();
        }
        
    }
    //creation
    public static TimeOfDay valueOf(final int hours, final int minutes, final int seconds){
        // Invalid arguments fail the assertion when assertions are enabled and otherwise yield
        // NIL, e.g. (24, 0, 0) gives NIL.
        assert isValidTime(hours, minutes, seconds) : "Invalid TimeOfDay arguments: hours(" + hours + "), minutes(" + minutes + "), seconds(" + seconds + ")";
        return isValidTime(hours, minutes, seconds) ? cache.cache(new TimeOfDay(hours, minutes, seconds)) : NIL;
    }
    
    public static TimeOfDay now(){
        final LocalTime localTime = LocalTime.now();
        // LocalTime.getSecond drops the fraction, so now() truncates rather than rounds, unlike
        // the conversions in Type.
        return valueOf(localTime.getHour(),localTime.getMinute(),localTime.getSecond());
    }
    public static TimeOfDay tryValueOf(final int hours,final int minutes,final int seconds) throws InvalidDataException
    {
        if(!isValidTime(hours,minutes, seconds)) throw InvalidDataException.illegalArguments("Invalid TimeOfDay arguments: hours("+hours+"), minutes("+minutes+"), seconds("+seconds+")");
        return cache.cache(new TimeOfDay(hours,minutes, seconds));
    }
    @JsonCreator
    private static TimeOfDay fromNullableBytes(@JsonProperty("hours") @Nullable final Byte hours, @JsonProperty("minutes") @Nullable final Byte minutes, @JsonProperty("seconds") @Nullable final Byte seconds)
    {
        // If any of the three components is missing or null the result is NIL, so a partial JSON
        // object never yields a partial time.
        return (hours == null || minutes == null || seconds == null) ? NIL : TimeOfDay.valueOf(hours.byteValue(),minutes.byteValue(),seconds.byteValue());
    }
    //object
    private TimeOfDay(){
        // NIL stores 0 in all three fields, the same values as ZERO, so field values alone do not
        // tell them apart.
        super(NIL_INSTANCE);
        this.hours = 0;
        this.minutes = 0;
        this.seconds = 0;
    }
    private TimeOfDay(final int hours, final int minutes, final int seconds){
        // The byte casts are lossless only because every caller passes values already checked by
        // isValidTime or derived within 0..86399 seconds.
        this.hours = (byte) hours;
        this.minutes = (byte) minutes;
        this.seconds = (byte) seconds;
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<TimeOfDay> getDataType(){
        return TYPE;
    }
    //units
    @Override
    @JsonIgnore
    public boolean isTimeOfDay(){
        return true;
    }
    @Override
    public int getHours(){
        return this.hours;
    }
    @Override
    public int getMinutes(){
        return this.minutes;
    }
    @Override
    public int getSeconds(){
        return this.seconds;
    }
    //seconds since midnight
    @JsonIgnore
    public int getTimeOfDayAsInteger(){
        // Example: 01:02:03 gives 3600+120+3 = 3723; the maximum, 23:59:59, is 86399, which fits
        // an int.
        return (int) ((this.hours*3600L)+(this.minutes*60L)+this.seconds);
    }
    //helper
    private static boolean isValidTime(final int hours, final int minutes, final int seconds){
        return ((hours >= 0) && (hours <= 23)) && //
                ((minutes >= 0) && (minutes <= 59)) && //
                ((seconds >= 0) && (seconds <= 59));
    }
    
    private TimeOfDay plusSeconds(final long secondsOfDay){
        // Normalizes any offset into 0..86399, e.g. -1 becomes 86399 and 90000 becomes 3600; a
        // whole number of days returns this unchanged. The sum is reduced again, so 23:00:00 plus
        // 3600 gives 86400 % 86400 = 0, i.e. 00:00:00.
        final int secondOfDay = (int) (((secondsOfDay%86400L)+86400L)%86400L);
        if(secondOfDay == 0) return this;
        //now we have the seconds of day
        return fromSecondOfDay((int) (((this.hours*3600L)+(this.minutes*60L)+this.seconds+secondOfDay)%86400L));
    }
    private static TimeOfDay fromSecondOfDay(final int secondOfDay){
        // Splits a second of the day back into fields, e.g. 3723 gives 1 hour, 2 minutes and 3
        // seconds.
        final long hours = secondOfDay/3600L;
        final long minutes = (secondOfDay%3600L)/60L;
        final int seconds = secondOfDay%60;
        return cache.cache(new TimeOfDay((int) hours,(int) minutes,seconds));
    }
    
    @JsonIgnore
    @Override
    TimeOfDay firstPoint(){
        return FIRST;
    }
    @JsonIgnore
    @Override
    TimeOfDay lastPoint(){
        return LAST;
    }
    
    @Override
    protected Time getPeriodNILInstance(){
        return Time.NIL;
    }
    
    @Override
    TimeOfDay addPeriod(final Time period){
        // The period's getTimeAsLong value is taken as seconds and wrapped around midnight by
        // plusSeconds.
        return plusSeconds(period.getTimeAsLong());
    }
    
    @Override
    Time periodUntil(final TimeOfDay until){
        // The result is signed and does not wrap: 23:00:00 until 01:00:00 gives -79200 seconds,
        // not 7200.
        final LocalTime startTime	= LocalTime.of(this.hours,this.minutes,this.seconds);
        final LocalTime endTime	= LocalTime.of(until.getHours(),until.getMinutes(),until.getSeconds());
        return Time.valueOf(ChronoUnit.SECONDS.between(startTime,endTime));
    }
    
    @Override
    protected Text formatNotNIL(final DataFormatContext formatContext){
        // Formatting is delegated entirely to the context, which decides the text shape.
        return formatContext.format(this);
    }
    @Override
    protected boolean equalsNotNIL(final TimeOfDay other){
        return (this.hours == other.hours) && //
                (this.minutes == other.minutes) && //
                (this.seconds == other.seconds);
    }
    @Override
    protected int hashCodeNotNIL(){
        // Since minutes and seconds stay below 61, distinct valid times get distinct hashes;
        // 01:02:03 gives (61+2)*61+3 = 3846.
        return (((this.hours*61)+this.minutes)*61)+this.seconds;
    }
    @Override
    protected int compareNaturalToNotNIL(final TimeOfDay other){
        // Lexicographic on hours, then minutes, then seconds, so earlier times of day sort first.
        int result = CompareUtil.compare(this.hours, other.hours);
        if(result != 0) return result;
        result = CompareUtil.compare(this.minutes, other.minutes);
        if(result != 0) return result;
        return CompareUtil.compare(this.seconds, other.seconds);
    }
}
