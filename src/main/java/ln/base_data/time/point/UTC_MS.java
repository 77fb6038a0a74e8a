package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_data.time.TimeStampData;
import ln.base_data.time.period.TimeMS;
import ln.base_encode.DecodingException;
import ln.base_util.RegexUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A point in time in UTC: date and time of day, exact to the milli-second.
 */
public final class UTC_MS extends AbstractPoint<UTC_MS, TimeMS> implements TimeStampData<UTC_MS>{
    private static final long                 SECONDS_PER_DAY  = 86_400L;
    //variables
    public static final UTC_MS                FIRST            = new UTC_MS(Date.FIRST, TimeOfDayMS.FIRST);
    public static final UTC_MS                LAST             = new UTC_MS(Date.LAST, TimeOfDayMS.LAST);
    //basic
    public static final UTC_MS                NIL              = new UTC_MS();
    //types
    public static final Type                  TYPE             = new Type();
    //fields
    @JsonProperty("date")
    private final Date                        date;
    @JsonProperty("timeOfDay")
    private final TimeOfDayMS                 timeOfDay;
    private static final long                 serialVersionUID = 1204316254851939412L;

    public static final class Type extends PointDataType<UTC_MS>{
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
        protected String encodeNotNIL(final UTC_MS value){
            final CharBuffer buffer = new CharBuffer();
            buffer.append(Date.TYPE.encodeNotNIL(value.getDate()));
            buffer.append(' ');
            buffer.append(TimeOfDayMS.TYPE.encodeNotNIL(value.getTimeOfDayMS()));
            return buffer.toString();
        }

        @Override
        protected UTC_MS decodeNotNIL(final String encoding) throws DecodingException, InvalidDataException{
            final String[] split = RegexUtil.split(encoding,' ');
            if(split.length != 2) throw DecodingException.notDecodable(encoding);
            return UTC_MS.tryValueOf(Date.TYPE.decodeNotNIL(split[0]), TimeOfDayMS.TYPE.decodeNotNIL(split[1]));
        }

        @Override
        protected UTC_MS parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
        {
            //date and time of day, separated by blanks
            final String text = charSequence.toString().trim();
            final int blank = text.indexOf(' ');
            if(blank < 0) throw InvalidDataException.notParsable(charSequence);
            return UTC_MS.tryValueOf(Date.TYPE.parseNotNIL(text.substring(0,blank),formatContext), TimeOfDayMS.TYPE.parseNotNIL(text.substring(blank+1),formatContext));
        }

        @Override
        protected UTC_MS convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from UTC
            if(data instanceof UTC){
                final UTC utc = (UTC) data;
                return UTC_MS.valueOf(utc.getDate(), TimeOfDayMS.TYPE.convertNotNIL(utc.getTimeOfDay()));
            }
            //convert from UTC_Nano, rounded at .5 milli-seconds
            if(data instanceof UTC_Nano){
                final UTC_Nano nano = (UTC_Nano) data;
                final UTC_MS boundary = boundaryOf(nano);
                if(!boundary.isNIL()) return boundary;
                final int ms = (nano.getNanos()/1_000_000)+((nano.getNanos()%1_000_000) < 500_000 ? 0 : 1);
                return fromEpoch(nano.getEpochSecond()+(ms/1000),ms%1000);
            }
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }
    }
    //creation
    public static UTC_MS valueOf(@NotNull final Date date, @NotNull final TimeOfDayMS timeOfDay){
        if(date.isNIL() && timeOfDay.isNIL()) return NIL;
        assert !date.isNIL() && !timeOfDay.isNIL() : "Invalid UTC_MS arguments: date(" + date + "), timeOfDay(" + timeOfDay + ")";
        return (date.isNIL() || timeOfDay.isNIL()) ? NIL : new UTC_MS(date, timeOfDay);
    }

    public static UTC_MS tryValueOf(@NotNull final Date date, @NotNull final TimeOfDayMS timeOfDay) throws InvalidDataException
    {
        if(date.isNIL() && timeOfDay.isNIL()) return NIL;
        if(date.isNIL() || timeOfDay.isNIL()) throw InvalidDataException.illegalArguments("Invalid UTC_MS arguments: date("+date+"), timeOfDay("+timeOfDay+")");
        return new UTC_MS(date, timeOfDay);
    }
    @JsonCreator
    private static UTC_MS fromJson(@JsonProperty("date") @Nullable final Date date, @JsonProperty("timeOfDay") @Nullable final TimeOfDayMS timeOfDay)
    {
        return (date == null || timeOfDay == null) ? NIL : UTC_MS.valueOf(date,timeOfDay);
    }
    //object
    private UTC_MS(){
        super(NIL_INSTANCE);
        this.date = Date.NIL;
        this.timeOfDay = TimeOfDayMS.NIL;
    }
    private UTC_MS(final Date date, final TimeOfDayMS timeOfDay){
        this.date = date;
        this.timeOfDay = timeOfDay;
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<UTC_MS> getDataType(){
        return TYPE;
    }
    //parts
    public Date getDate(){
        return this.date;
    }
    public TimeOfDayMS getTimeOfDayMS(){
        return this.timeOfDay;
    }
    @Override
    public int getYear(){
        return this.date.getYear();
    }
    @Override
    public int getMonth(){
        return this.date.getMonth();
    }
    @Override
    public int getDay(){
        return this.date.getDay();
    }
    @Override
    public int getHours(){
        return this.timeOfDay.getHours();
    }
    @Override
    public int getMinutes(){
        return this.timeOfDay.getMinutes();
    }
    @Override
    public int getSeconds(){
        return this.timeOfDay.getSeconds();
    }
    /** The milli-seconds 0..999 */
    @Override
    public int getMS(){
        return this.timeOfDay.getMS();
    }
    //whole seconds since 1970-01-01 00:00:00
    long getEpochSecond(){
        return (this.date.toEpochDay()*SECONDS_PER_DAY)+(this.timeOfDay.getMillisOfDay()/1000L);
    }
    private static UTC_MS fromEpoch(final long epochSecond, final int ms){
        final Date date = Date.ofEpochDay(Math.floorDiv(epochSecond,SECONDS_PER_DAY));
        if(date.isNIL()) return NIL;
        return new UTC_MS(date, TimeOfDayMS.ofMillisOfDay((Math.floorMod(epochSecond,SECONDS_PER_DAY)*1000L)+ms));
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
    protected TimeMS getPeriodNILInstance(){
        return TimeMS.NIL;
    }

    @Override
    UTC_MS addPeriod(final TimeMS period){
        final int ms = getMS()+period.getMS();
        return fromEpoch(getEpochSecond()+period.getTimeAsLong()+Math.floorDiv(ms,1000),Math.floorMod(ms,1000));
    }

    @Override
    TimeMS periodUntil(final UTC_MS until){
        long seconds = until.getEpochSecond()-getEpochSecond();
        int ms = until.getMS()-getMS();
        //both parts with the sign of the whole
        if((seconds > 0) && (ms < 0)){
            seconds--;
            ms += 1000;
        }
        else if((seconds < 0) && (ms > 0)){
            seconds++;
            ms -= 1000;
        }
        return TimeMS.valueOf(seconds,ms);
    }

    @Override
    protected Text formatNotNIL(final DataFormatContext formatContext){
        final CharBuffer buffer = new CharBuffer();
        buffer.append(formatContext.format(this.date));
        buffer.append(' ');
        buffer.append(formatContext.format(this.timeOfDay));
        return Text.valueOf(buffer);
    }
    @Override
    protected boolean equalsNotNIL(final UTC_MS other){
        return this.date.equals(other.date) && this.timeOfDay.equals(other.timeOfDay);
    }
    @Override
    protected int hashCodeNotNIL(){
        return (this.date.hashCode()*31)+this.timeOfDay.hashCode();
    }
    @Override
    protected int compareNaturalToNotNIL(final UTC_MS other){
        final int result = this.date.compareTo(other.date);
        if(result != 0) return result;
        return this.timeOfDay.compareTo(other.timeOfDay);
    }
}
