package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.DataUtils;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_data.time.TimeStampData;
import ln.base_data.time.period.Time;
import ln.base_encode.DecodingException;
import ln.base_util.RegexUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A point in time in UTC: date and time of day, exact to the second.
 */
public final class UTC extends AbstractPoint<UTC, Time> implements TimeStampData<UTC>{
    private static final long                 SECONDS_PER_DAY  = 86_400L;
    //variables
    public static final UTC                   FIRST            = new UTC(Date.FIRST, TimeOfDay.FIRST);
    public static final UTC                   LAST             = new UTC(Date.LAST, TimeOfDay.LAST);
    //basic
    public static final UTC                   NIL              = new UTC();
    //types
    public static final Type                  TYPE             = new Type();
    //fields
    @JsonProperty("date")
    private final Date                        date;
    @JsonProperty("timeOfDay")
    private final TimeOfDay                   timeOfDay;
    private static final long                 serialVersionUID = -6468386361337536213L;

    public static final class Type extends PointDataType<UTC> implements JDBCCapableDataType<UTC>{
        //construction
        private Type(){
            super(102,NIL);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Zeitpunkt (UTC)");
        }
        //conversion
        @Override
        protected String encodeNotNIL(final UTC value){
            final CharBuffer buffer = new CharBuffer();
            buffer.append(Date.TYPE.encodeNotNIL(value.getDate()));
            buffer.append(' ');
            buffer.append(TimeOfDay.TYPE.encodeNotNIL(value.getTimeOfDay()));
            return buffer.toString();
        }

        @Override
        protected UTC decodeNotNIL(final String encoding) throws DecodingException, InvalidDataException{
            final String[] split = RegexUtil.split(encoding,' ');
            if(split.length != 2) throw DecodingException.notDecodable(encoding);
            return UTC.tryValueOf(Date.TYPE.decodeNotNIL(split[0]), TimeOfDay.TYPE.decodeNotNIL(split[1]));
        }

        @Override
        protected UTC parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
        {
            //date and time of day, separated by blanks
            final String text = charSequence.toString().trim();
            final int blank = text.indexOf(' ');
            if(blank < 0) throw InvalidDataException.notParsable(charSequence);
            return UTC.tryValueOf(Date.TYPE.parseNotNIL(text.substring(0,blank),formatContext), TimeOfDay.TYPE.parseNotNIL(text.substring(blank+1),formatContext));
        }

        @Override
        protected UTC convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from local datetime
            if(data instanceof DateTime) return DataUtils.getLocalTimeZone().toUTC((DateTime)data);
            //convert from UTC_MS, rounded at .5 seconds
            if(data instanceof UTC_MS){
                final UTC_MS ms = (UTC_MS) data;
                final UTC boundary = boundaryOf(ms);
                if(!boundary.isNIL()) return boundary;
                return fromEpochSecond(ms.getEpochSecond()+(ms.getMS() < 500 ? 0L : 1L));
            }
            //convert from UTC_Nano, rounded at .5 seconds
            if(data instanceof UTC_Nano){
                final UTC_Nano nano = (UTC_Nano) data;
                final UTC boundary = boundaryOf(nano);
                if(!boundary.isNIL()) return boundary;
                return fromEpochSecond(nano.getEpochSecond()+(nano.getNanos() < 500_000_000 ? 0L : 1L));
            }
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }

        @Override
        public JDBCType createJDBCType(final DataConstraint<UTC> constraint,final JDBCTypeFactory factory) throws InvalidDataException{
            return factory.newDateTime();
        }
    }
    //creation
    public static UTC valueOf(@NotNull final Date date, @NotNull final TimeOfDay timeOfDay){
        if(date.isNIL() && timeOfDay.isNIL()) return NIL;
        assert !date.isNIL() && !timeOfDay.isNIL() : "Invalid UTC arguments: date(" + date + "), timeOfDay(" + timeOfDay + ")";
        return (date.isNIL() || timeOfDay.isNIL()) ? NIL : new UTC(date, timeOfDay);
    }

    public static UTC tryValueOf(@NotNull final Date date, @NotNull final TimeOfDay timeOfDay) throws InvalidDataException
    {
        if(date.isNIL() && timeOfDay.isNIL()) return NIL;
        if(date.isNIL() || timeOfDay.isNIL()) throw InvalidDataException.illegalArguments("Invalid UTC arguments: date("+date+"), timeOfDay("+timeOfDay+")");
        return new UTC(date, timeOfDay);
    }

    public static UTC now(){
        final LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        return valueOf(Date.valueOf(now.getYear(),now.getMonthValue(),now.getDayOfMonth()), TimeOfDay.valueOf(now.getHour(),now.getMinute(),now.getSecond()));
    }
    @JsonCreator
    private static UTC fromJson(@JsonProperty("date") @Nullable final Date date, @JsonProperty("timeOfDay") @Nullable final TimeOfDay timeOfDay)
    {
        return (date == null || timeOfDay == null) ? NIL : UTC.valueOf(date,timeOfDay);
    }
    //object
    private UTC(){
        super(NIL_INSTANCE);
        this.date = Date.NIL;
        this.timeOfDay = TimeOfDay.NIL;
    }
    private UTC(final Date date, final TimeOfDay timeOfDay){
        this.date = date;
        this.timeOfDay = timeOfDay;
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<UTC> getDataType(){
        return TYPE;
    }
    //parts
    public Date getDate(){
        return this.date;
    }
    public TimeOfDay getTimeOfDay(){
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
    //seconds since 1970-01-01 00:00:00
    private long getEpochSecond(){
        return (this.date.toEpochDay()*SECONDS_PER_DAY)+this.timeOfDay.getTimeOfDayAsInteger();
    }
    private static UTC fromEpochSecond(final long epochSecond){
        final Date date = Date.ofEpochDay(Math.floorDiv(epochSecond,SECONDS_PER_DAY));
        if(date.isNIL()) return NIL;
        final int secondOfDay = (int) Math.floorMod(epochSecond,SECONDS_PER_DAY);
        return new UTC(date, TimeOfDay.valueOf(secondOfDay/3600,(secondOfDay%3600)/60,secondOfDay%60));
    }

    @JsonIgnore
    @Override
    UTC firstPoint(){
        return FIRST;
    }
    @JsonIgnore
    @Override
    UTC lastPoint(){
        return LAST;
    }

    @Override
    protected Time getPeriodNILInstance(){
        return Time.NIL;
    }

    @Override
    UTC addPeriod(final Time period){
        return fromEpochSecond(getEpochSecond()+period.getTimeAsLong());
    }

    @Override
    Time periodUntil(final UTC until){
        return Time.valueOf(until.getEpochSecond()-getEpochSecond());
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
    protected boolean equalsNotNIL(final UTC other){
        return this.date.equals(other.date) && this.timeOfDay.equals(other.timeOfDay);
    }
    @Override
    protected int hashCodeNotNIL(){
        return (this.date.hashCode()*86_400)+this.timeOfDay.getTimeOfDayAsInteger();
    }
    @Override
    protected int compareNaturalToNotNIL(final UTC other){
        final int result = this.date.compareTo(other.date);
        if(result != 0) return result;
        return this.timeOfDay.compareTo(other.timeOfDay);
    }
}
