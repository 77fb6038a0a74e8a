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
import ln.base_data.time.period.TimeNano;
import ln.base_encode.DecodingException;
import ln.base_util.RegexUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A point in time in UTC: date and time of day, exact to the nano-second.
 */
public final class UTC_Nano extends AbstractPoint<UTC_Nano, TimeNano> implements TimeStampData<UTC_Nano>{
    private static final long                 SECONDS_PER_DAY  = 86_400L;
    private static final int                  NANOS_PER_SECOND = 1_000_000_000;
    //variables
    public static final UTC_Nano              FIRST            = new UTC_Nano(Date.FIRST, TimeOfDayNano.FIRST);
    public static final UTC_Nano              LAST             = new UTC_Nano(Date.LAST, TimeOfDayNano.LAST);
    //basic
    public static final UTC_Nano              NIL              = new UTC_Nano();
    //types
    public static final Type                  TYPE             = new Type();
    //fields
    @JsonProperty("date")
    private final Date                        date;
    @JsonProperty("timeOfDay")
    private final TimeOfDayNano               timeOfDay;
    private static final long                 serialVersionUID = -7520946383013717104L;

    public static final class Type extends PointDataType<UTC_Nano>{
        //construction
        private Type(){
            super(416,NIL);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Zeitpunkt (UTC, ns)");
        }
        //conversion
        @Override
        protected String encodeNotNIL(final UTC_Nano value){
            final CharBuffer buffer = new CharBuffer();
            buffer.append(Date.TYPE.encodeNotNIL(value.getDate()));
            buffer.append(' ');
            buffer.append(TimeOfDayNano.TYPE.encodeNotNIL(value.getTimeOfDayNano()));
            return buffer.toString();
        }

        @Override
        protected UTC_Nano decodeNotNIL(final String encoding) throws DecodingException, InvalidDataException{
            final String[] split = RegexUtil.split(encoding,' ');
            if(split.length != 2) throw DecodingException.notDecodable(encoding);
            return UTC_Nano.tryValueOf(Date.TYPE.decodeNotNIL(split[0]), TimeOfDayNano.TYPE.decodeNotNIL(split[1]));
        }

        @Override
        protected UTC_Nano parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
        {
            //date and time of day, separated by blanks
            final String text = charSequence.toString().trim();
            final int blank = text.indexOf(' ');
            if(blank < 0) throw InvalidDataException.notParsable(charSequence);
            return UTC_Nano.tryValueOf(Date.TYPE.parseNotNIL(text.substring(0,blank),formatContext), TimeOfDayNano.TYPE.parseNotNIL(text.substring(blank+1),formatContext));
        }

        @Override
        protected UTC_Nano convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from UTC
            if(data instanceof UTC){
                final UTC utc = (UTC) data;
                return UTC_Nano.valueOf(utc.getDate(), TimeOfDayNano.TYPE.convertNotNIL(utc.getTimeOfDay()));
            }
            //convert from UTC_MS
            if(data instanceof UTC_MS){
                final UTC_MS ms = (UTC_MS) data;
                return UTC_Nano.valueOf(ms.getDate(), TimeOfDayNano.TYPE.convertNotNIL(ms.getTimeOfDayMS()));
            }
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }
    }
    //creation
    public static UTC_Nano valueOf(@NotNull final Date date, @NotNull final TimeOfDayNano timeOfDay){
        if(date.isNIL() && timeOfDay.isNIL()) return NIL;
        assert !date.isNIL() && !timeOfDay.isNIL() : "Invalid UTC_Nano arguments: date(" + date + "), timeOfDay(" + timeOfDay + ")";
        return (date.isNIL() || timeOfDay.isNIL()) ? NIL : new UTC_Nano(date, timeOfDay);
    }

    public static UTC_Nano tryValueOf(@NotNull final Date date, @NotNull final TimeOfDayNano timeOfDay) throws InvalidDataException
    {
        if(date.isNIL() && timeOfDay.isNIL()) return NIL;
        if(date.isNIL() || timeOfDay.isNIL()) throw InvalidDataException.illegalArguments("Invalid UTC_Nano arguments: date("+date+"), timeOfDay("+timeOfDay+")");
        return new UTC_Nano(date, timeOfDay);
    }
    @JsonCreator
    private static UTC_Nano fromJson(@JsonProperty("date") @Nullable final Date date, @JsonProperty("timeOfDay") @Nullable final TimeOfDayNano timeOfDay)
    {
        return (date == null || timeOfDay == null) ? NIL : UTC_Nano.valueOf(date,timeOfDay);
    }
    //object
    private UTC_Nano(){
        super(NIL_INSTANCE);
        this.date = Date.NIL;
        this.timeOfDay = TimeOfDayNano.NIL;
    }
    private UTC_Nano(final Date date, final TimeOfDayNano timeOfDay){
        this.date = date;
        this.timeOfDay = timeOfDay;
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<UTC_Nano> getDataType(){
        return TYPE;
    }
    //parts
    public Date getDate(){
        return this.date;
    }
    public TimeOfDayNano getTimeOfDayNano(){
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
    /** The nano-seconds 0..999999999 */
    public int getNanos(){
        return this.timeOfDay.getNanos();
    }
    //whole seconds since 1970-01-01 00:00:00
    long getEpochSecond(){
        return (this.date.toEpochDay()*SECONDS_PER_DAY)+(this.timeOfDay.getNanosOfDay()/NANOS_PER_SECOND);
    }
    private static UTC_Nano fromEpoch(final long epochSecond, final int nanos){
        final Date date = Date.ofEpochDay(Math.floorDiv(epochSecond,SECONDS_PER_DAY));
        if(date.isNIL()) return NIL;
        return new UTC_Nano(date, TimeOfDayNano.ofNanosOfDay((Math.floorMod(epochSecond,SECONDS_PER_DAY)*NANOS_PER_SECOND)+nanos));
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
    protected TimeNano getPeriodNILInstance(){
        return TimeNano.NIL;
    }

    @Override
    UTC_Nano addPeriod(final TimeNano period){
        final int nanos = getNanos()+period.getNanos();
        return fromEpoch(getEpochSecond()+period.getTimeAsLong()+Math.floorDiv(nanos,NANOS_PER_SECOND),Math.floorMod(nanos,NANOS_PER_SECOND));
    }

    @Override
    TimeNano periodUntil(final UTC_Nano until){
        long seconds = until.getEpochSecond()-getEpochSecond();
        int nanos = until.getNanos()-getNanos();
        //both parts with the sign of the whole
        if((seconds > 0) && (nanos < 0)){
            seconds--;
            nanos += NANOS_PER_SECOND;
        }
        else if((seconds < 0) && (nanos > 0)){
            seconds++;
            nanos -= NANOS_PER_SECOND;
        }
        return TimeNano.valueOf(seconds,nanos);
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
    protected boolean equalsNotNIL(final UTC_Nano other){
        return this.date.equals(other.date) && this.timeOfDay.equals(other.timeOfDay);
    }
    @Override
    protected int hashCodeNotNIL(){
        return (this.date.hashCode()*31)+this.timeOfDay.hashCode();
    }
    @Override
    protected int compareNaturalToNotNIL(final UTC_Nano other){
        final int result = this.date.compareTo(other.date);
        if(result != 0) return result;
        return this.timeOfDay.compareTo(other.timeOfDay);
    }
}
