package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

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
import ln.base_data.time.period.TimeMS;
import ln.base_data.time.period.parsers.TimeParserResult;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.RegexUtil;

import org.jetbrains.annotations.Nullable;

public final class TimeOfDayMS extends AbstractPoint<TimeOfDayMS, TimeMS> implements TimeData<TimeOfDayMS>{
    private static final long                 MS_PER_DAY     = 86_400_000L;
    //variables
    public static final TimeOfDayMS           FIRST          = new TimeOfDayMS(0, 0, 0, 0);
    public static final TimeOfDayMS           LAST           = new TimeOfDayMS(23, 59, 59, 999);
    //basic
    public static final TimeOfDayMS           NIL            = new TimeOfDayMS();
    //types
    public static final Type                  TYPE           = new Type();
    //fields
    @JsonProperty("hours")
    private final byte                        hours;
    @JsonProperty("minutes")
    private final byte                        minutes;
    @JsonProperty("seconds")
    private final byte                        seconds;
    @JsonProperty("ms")
    private final short                       ms;
    private static final long                 serialVersionUID = -2409133457623187321L;

    public static final class Type extends PointDataType<TimeOfDayMS> implements JDBCCapableDataType<TimeOfDayMS>{
        //construction
        private Type(){
            super(107,NIL);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Uhrzeit (ms)");
        }
        @Override
        public Symbol getSymbol(){
            return Symbol.DAILYTASKS_16;
        }
        //conversion
        @Override
        protected String encodeNotNIL(final TimeOfDayMS value){
            final CharBuffer buffer = new CharBuffer();
            buffer.append(TimeOfDay.TYPE.encodeNotNIL(value.getTimeOfDay()));
            buffer.append('.');
            buffer.appendWithLeadingZero(value.getMS(),3);
            return buffer.toString();
        }

        @Override
        protected TimeOfDayMS decodeNotNIL(final String encoding) throws DecodingException, InvalidDataException{
            final String[] split = RegexUtil.split(encoding,'.');
            if((split.length != 2) || (split[1].length() != 3)) throw DecodingException.notDecodable(encoding);
            final TimeOfDay timeOfDay = TimeOfDay.TYPE.decodeNotNIL(split[0]);
            return TimeOfDayMS.tryValueOf(timeOfDay.getHours(), timeOfDay.getMinutes(), timeOfDay.getSeconds(), DecimalEncodings.decodeDecimalInt(split[1]));
        }

        @Override
        protected TimeOfDayMS parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
        {
            final TimeParserResult parsed = formatContext.parseTime(charSequence);
            return TimeOfDayMS.tryValueOf(parsed.getHours(),parsed.getMinutes(),parsed.getSeconds(),parsed.getMS());
        }
        @Override
        protected TimeOfDayMS convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from TimeOfDay
            if(data instanceof TimeOfDay){
                final TimeOfDay timeOfDay = (TimeOfDay) data;
                return TimeOfDayMS.valueOf(timeOfDay.getHours(),timeOfDay.getMinutes(),timeOfDay.getSeconds(),0);
            }
            //convert from TimeOfDayNano, rounded at .5 ms
            if(data instanceof TimeOfDayNano){
                final TimeOfDayNano nano = (TimeOfDayNano) data;
                final TimeOfDayMS value = TimeOfDayMS.valueOf(nano.getHours(),nano.getMinutes(),nano.getSeconds(),nano.getNanos()/1_000_000);
                if((nano.getNanos()%1_000_000) < 500_000) return value;
                return value.plusMillis(1L);
            }
            //convert from datetime
            if(data instanceof DateTime) return convertNotNIL(((DateTime)data).getTimeOfDay());
            //convert from UTC
            if(data instanceof UTC) return convertNotNIL(((UTC)data).getTimeOfDay());
            //convert from UTC_MS
            if(data instanceof UTC_MS) return ((UTC_MS)data).getTimeOfDayMS();
            //convert from UTC_Nano
            if(data instanceof UTC_Nano) return convertNotNIL(((UTC_Nano)data).getTimeOfDayNano());
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }

        @Override
        public JDBCType createJDBCType(final DataConstraint<TimeOfDayMS> constraint,final JDBCTypeFactory factory) throws InvalidDataException{
            return factory.newTime();
        }

    }
    //creation
    public static TimeOfDayMS valueOf(final int hours, final int minutes, final int seconds, final int ms){
        assert isValidTime(hours, minutes, seconds, ms) : "Invalid TimeOfDayMS arguments: hours(" + hours + "), minutes(" + minutes + "), seconds(" + seconds + "), ms(" + ms + ")";
        return isValidTime(hours, minutes, seconds, ms) ? new TimeOfDayMS(hours, minutes, seconds, ms) : NIL;
    }

    public static TimeOfDayMS tryValueOf(final int hours, final int minutes, final int seconds, final int ms) throws InvalidDataException
    {
        if(!isValidTime(hours, minutes, seconds, ms)) throw InvalidDataException.illegalArguments("Invalid TimeOfDayMS arguments: hours("+hours+"), minutes("+minutes+"), seconds("+seconds+"), ms("+ms+")");
        return new TimeOfDayMS(hours, minutes, seconds, ms);
    }
    @JsonCreator
    private static TimeOfDayMS fromNullableNumbers(@JsonProperty("hours") @Nullable final Byte hours, @JsonProperty("minutes") @Nullable final Byte minutes, @JsonProperty("seconds") @Nullable final Byte seconds, @JsonProperty("ms") @Nullable final Short ms)
    {
        return (hours == null || minutes == null || seconds == null || ms == null) ? NIL : TimeOfDayMS.valueOf(hours.byteValue(),minutes.byteValue(),seconds.byteValue(),ms.shortValue());
    }
    //object
    private TimeOfDayMS(){
        super(NIL_INSTANCE);
        this.hours = 0;
        this.minutes = 0;
        this.seconds = 0;
        this.ms = 0;
    }
    private TimeOfDayMS(final int hours, final int minutes, final int seconds, final int ms){
        this.hours = (byte) hours;
        this.minutes = (byte) minutes;
        this.seconds = (byte) seconds;
        this.ms = (short) ms;
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<TimeOfDayMS> getDataType(){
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
    /** The milli-seconds 0..999 */
    @Override
    public int getMS(){
        return this.ms;
    }
    @Override
    @JsonIgnore
    public boolean hasMS(){
        return true;
    }
    //the time of day without the milli-seconds
    TimeOfDay getTimeOfDay(){
        return TimeOfDay.valueOf(this.hours,this.minutes,this.seconds);
    }
    //milli-seconds since midnight
    long getMillisOfDay(){
        return (((this.hours*3600L)+(this.minutes*60L)+this.seconds)*1000L)+this.ms;
    }
    static TimeOfDayMS ofMillisOfDay(final long millisOfDay){
        final long secondOfDay = millisOfDay/1000L;
        return new TimeOfDayMS((int) (secondOfDay/3600L),(int) ((secondOfDay%3600L)/60L),(int) (secondOfDay%60L),(int) (millisOfDay%1000L));
    }
    //helper
    private static boolean isValidTime(final int hours, final int minutes, final int seconds, final int ms){
        return ((hours >= 0) && (hours <= 23)) && //
                ((minutes >= 0) && (minutes <= 59)) && //
                ((seconds >= 0) && (seconds <= 59)) && //
                ((ms >= 0) && (ms <= 999));
    }

    private TimeOfDayMS plusMillis(final long millis){
        final long normalizedToAdd = Math.floorMod(millis,MS_PER_DAY);
        if(normalizedToAdd == 0) return this;
        return ofMillisOfDay((getMillisOfDay()+normalizedToAdd)%MS_PER_DAY);
    }

    @JsonIgnore
    @Override
    TimeOfDayMS firstPoint(){
        return FIRST;
    }
    @JsonIgnore
    @Override
    TimeOfDayMS lastPoint(){
        return LAST;
    }

    @Override
    protected TimeMS getPeriodNILInstance(){
        return TimeMS.NIL;
    }

    @Override
    TimeOfDayMS addPeriod(final TimeMS period){
        return plusMillis((Math.floorMod(period.getTimeAsLong(),86_400L)*1000L)+period.getMS());
    }

    @Override
    TimeMS periodUntil(final TimeOfDayMS until){
        final long millis = until.getMillisOfDay()-getMillisOfDay();
        return TimeMS.valueOf(millis/1000L,(int) (millis%1000L));
    }

    @Override
    protected Text formatNotNIL(final DataFormatContext formatContext){
        return formatContext.format(this);
    }
    @Override
    protected boolean equalsNotNIL(final TimeOfDayMS other){
        return (this.hours == other.hours) && //
                (this.minutes == other.minutes) && //
                (this.seconds == other.seconds) && //
                (this.ms == other.ms);
    }
    @Override
    protected int hashCodeNotNIL(){
        return (int) getMillisOfDay();
    }
    @Override
    protected int compareNaturalToNotNIL(final TimeOfDayMS other){
        return CompareUtil.compare(getMillisOfDay(), other.getMillisOfDay());
    }
}
