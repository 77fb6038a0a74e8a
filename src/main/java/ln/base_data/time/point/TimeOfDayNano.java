package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_data.time.TimeData;
import ln.base_data.time.period.TimeNano;
import ln.base_data.time.period.parsers.TimeParserResult;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.RegexUtil;

import org.jetbrains.annotations.Nullable;

public final class TimeOfDayNano extends AbstractPoint<TimeOfDayNano, TimeNano> implements TimeData<TimeOfDayNano>{
    private static final long                 NANOS_PER_SECOND = 1_000_000_000L;
    private static final long                 NANOS_PER_DAY    = 86_400L*NANOS_PER_SECOND;
    //variables
    public static final TimeOfDayNano         FIRST            = new TimeOfDayNano(0, 0, 0, 0);
    public static final TimeOfDayNano         LAST             = new TimeOfDayNano(23, 59, 59, 999_999_999);
    //basic
    public static final TimeOfDayNano         NIL              = new TimeOfDayNano();
    //types
    public static final Type                  TYPE             = new Type();
    //fields
    @JsonProperty("hours")
    private final byte                        hours;
    @JsonProperty("minutes")
    private final byte                        minutes;
    @JsonProperty("seconds")
    private final byte                        seconds;
    @JsonProperty("nanos")
    private final int                         nanos;
    private static final long                 serialVersionUID = 3893407651254310872L;

    public static final class Type extends PointDataType<TimeOfDayNano>{
        //construction
        private Type(){
            super(108,NIL);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Uhrzeit (ns)");
        }
        @Override
        public Symbol getSymbol(){
            return Symbol.DAILYTASKS_16;
        }
        //conversion
        @Override
        protected String encodeNotNIL(final TimeOfDayNano value){
            final CharBuffer buffer = new CharBuffer();
            buffer.append(TimeOfDay.TYPE.encodeNotNIL(value.getTimeOfDay()));
            buffer.append('.');
            buffer.appendWithLeadingZero(value.getNanos(),9);
            return buffer.toString();
        }

        @Override
        protected TimeOfDayNano decodeNotNIL(final String encoding) throws DecodingException, InvalidDataException{
            final String[] split = RegexUtil.split(encoding,'.');
            if((split.length != 2) || (split[1].length() != 9)) throw DecodingException.notDecodable(encoding);
            final TimeOfDay timeOfDay = TimeOfDay.TYPE.decodeNotNIL(split[0]);
            return TimeOfDayNano.tryValueOf(timeOfDay.getHours(), timeOfDay.getMinutes(), timeOfDay.getSeconds(), DecimalEncodings.decodeDecimalInt(split[1]));
        }

        @Override
        protected TimeOfDayNano parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
        {
            final TimeParserResult parsed = formatContext.parseTime(charSequence);
            return TimeOfDayNano.tryValueOf(parsed.getHours(),parsed.getMinutes(),parsed.getSeconds(),parsed.getNanos());
        }
        @Override
        protected TimeOfDayNano convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from TimeOfDay
            if(data instanceof TimeOfDay){
                final TimeOfDay timeOfDay = (TimeOfDay) data;
                return TimeOfDayNano.valueOf(timeOfDay.getHours(),timeOfDay.getMinutes(),timeOfDay.getSeconds(),0);
            }
            //convert from TimeOfDayMS
            if(data instanceof TimeOfDayMS){
                final TimeOfDayMS ms = (TimeOfDayMS) data;
                return TimeOfDayNano.valueOf(ms.getHours(),ms.getMinutes(),ms.getSeconds(),ms.getMS()*1_000_000);
            }
            //convert from datetime
            if(data instanceof DateTime) return convertNotNIL(((DateTime)data).getTimeOfDay());
            //convert from UTC
            if(data instanceof UTC) return convertNotNIL(((UTC)data).getTimeOfDay());
            //convert from UTC_MS
            if(data instanceof UTC_MS) return convertNotNIL(((UTC_MS)data).getTimeOfDayMS());
            //convert from UTC_Nano
            if(data instanceof UTC_Nano) return ((UTC_Nano)data).getTimeOfDayNano();
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }
    }
    //creation
    public static TimeOfDayNano valueOf(final int hours, final int minutes, final int seconds, final int nanos){
        assert isValidTime(hours, minutes, seconds, nanos) : "Invalid TimeOfDayNano arguments: hours(" + hours + "), minutes(" + minutes + "), seconds(" + seconds + "), nanos(" + nanos + ")";
        return isValidTime(hours, minutes, seconds, nanos) ? new TimeOfDayNano(hours, minutes, seconds, nanos) : NIL;
    }

    public static TimeOfDayNano tryValueOf(final int hours, final int minutes, final int seconds, final int nanos) throws InvalidDataException
    {
        if(!isValidTime(hours, minutes, seconds, nanos)) throw InvalidDataException.illegalArguments("Invalid TimeOfDayNano arguments: hours("+hours+"), minutes("+minutes+"), seconds("+seconds+"), nanos("+nanos+")");
        return new TimeOfDayNano(hours, minutes, seconds, nanos);
    }
    @JsonCreator
    private static TimeOfDayNano fromNullableNumbers(@JsonProperty("hours") @Nullable final Byte hours, @JsonProperty("minutes") @Nullable final Byte minutes, @JsonProperty("seconds") @Nullable final Byte seconds, @JsonProperty("nanos") @Nullable final Integer nanos)
    {
        return (hours == null || minutes == null || seconds == null || nanos == null) ? NIL : TimeOfDayNano.valueOf(hours.byteValue(),minutes.byteValue(),seconds.byteValue(),nanos.intValue());
    }
    //object
    private TimeOfDayNano(){
        super(NIL_INSTANCE);
        this.hours = 0;
        this.minutes = 0;
        this.seconds = 0;
        this.nanos = 0;
    }
    private TimeOfDayNano(final int hours, final int minutes, final int seconds, final int nanos){
        this.hours = (byte) hours;
        this.minutes = (byte) minutes;
        this.seconds = (byte) seconds;
        this.nanos = nanos;
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<TimeOfDayNano> getDataType(){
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
    /** The nano-seconds 0..999999999 */
    public int getNanos(){
        return this.nanos;
    }
    //the time of day without the nano-seconds
    TimeOfDay getTimeOfDay(){
        return TimeOfDay.valueOf(this.hours,this.minutes,this.seconds);
    }
    //nano-seconds since midnight
    long getNanosOfDay(){
        return (((this.hours*3600L)+(this.minutes*60L)+this.seconds)*NANOS_PER_SECOND)+this.nanos;
    }
    static TimeOfDayNano ofNanosOfDay(final long nanosOfDay){
        final long secondOfDay = nanosOfDay/NANOS_PER_SECOND;
        return new TimeOfDayNano((int) (secondOfDay/3600L),(int) ((secondOfDay%3600L)/60L),(int) (secondOfDay%60L),(int) (nanosOfDay%NANOS_PER_SECOND));
    }
    //helper
    private static boolean isValidTime(final int hours, final int minutes, final int seconds, final int nanos){
        return ((hours >= 0) && (hours <= 23)) && //
                ((minutes >= 0) && (minutes <= 59)) && //
                ((seconds >= 0) && (seconds <= 59)) && //
                ((nanos >= 0) && (nanos <= 999_999_999));
    }

    private TimeOfDayNano plusNanos(final long nanosToAdd){
        final long normalizedToAdd = Math.floorMod(nanosToAdd,NANOS_PER_DAY);
        if(normalizedToAdd == 0) return this;
        return ofNanosOfDay((getNanosOfDay()+normalizedToAdd)%NANOS_PER_DAY);
    }

    @JsonIgnore
    @Override
    TimeOfDayNano firstPoint(){
        return FIRST;
    }
    @JsonIgnore
    @Override
    TimeOfDayNano lastPoint(){
        return LAST;
    }

    @Override
    protected TimeNano getPeriodNILInstance(){
        return TimeNano.NIL;
    }

    @Override
    TimeOfDayNano addPeriod(final TimeNano period){
        return plusNanos((Math.floorMod(period.getTimeAsLong(),86_400L)*NANOS_PER_SECOND)+period.getNanos());
    }

    @Override
    TimeNano periodUntil(final TimeOfDayNano until){
        final long nanosBetween = until.getNanosOfDay()-getNanosOfDay();
        return TimeNano.valueOf(nanosBetween/NANOS_PER_SECOND,(int) (nanosBetween%NANOS_PER_SECOND));
    }

    @Override
    protected Text formatNotNIL(final DataFormatContext formatContext){
        return formatContext.format(this);
    }
    @Override
    protected boolean equalsNotNIL(final TimeOfDayNano other){
        return (this.hours == other.hours) && //
                (this.minutes == other.minutes) && //
                (this.seconds == other.seconds) && //
                (this.nanos == other.nanos);
    }
    @Override
    protected int hashCodeNotNIL(){
        return Long.hashCode(getNanosOfDay());
    }
    @Override
    protected int compareNaturalToNotNIL(final TimeOfDayNano other){
        return CompareUtil.compare(getNanosOfDay(), other.getNanosOfDay());
    }
}
