package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.InvalidDataException;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_data.time.TimeData;
import ln.base_data.time.TimeStampData;
import ln.base_data.time.TimeZone;
import ln.base_data.time.period.AbstractPeriod;
import ln.base_encode.DecodingException;
import ln.base_util.RegexUtil;

/**
 * A point in time made of a {@link Date} and a time of day: the common part of {@link DateTime}, {@link UTC},
 * {@link UTC_MS} and {@link UTC_Nano}. The point and its time of day have the same period type.
 *
 * @param <P> the concrete point type
 * @param <T> the type of the time of day
 * @param <D> the period type of the point and of its time of day
 */
abstract class AbstractTimeStamp<P extends AbstractTimeStamp<P, T, D>, T extends AbstractPoint<T, D> & TimeData<T>, D extends AbstractPeriod<D>>
        extends AbstractPoint<P, D> implements TimeStampData<P>{
    private static final long                 SECONDS_PER_DAY  = 86_400L;
    //fields
    @JsonProperty("date")
    private final Date                        date;
    @JsonProperty("timeOfDay")
    private final T                           timeOfDay;
    private static final long                 serialVersionUID = -3052316254851939412L;

    /**
     * The type of a time stamp: the encoding is the date and the time of day, separated by a blank; the text to
     * parse is the date and the time of day, separated by blanks.
     */
    abstract static class TimeStampDataType<P extends AbstractTimeStamp<P, T, ?>, T extends AbstractPoint<T, ?> & TimeData<T>> extends PointDataType<P>{
        TimeStampDataType(final int dataId, final P nil){
            super(dataId,nil);
        }
        //the decodeNotNIL and parseNotNIL of the type of the time of day
        abstract T decodeTimeOfDay(String encoding) throws DecodingException, InvalidDataException;
        abstract T parseTimeOfDay(String text, DataFormatContext formatContext) throws InvalidDataException;
        //conversion
        @Override
        protected String encodeNotNIL(final P value){
            //neither part of a point is NIL, so encode() is the encodeNotNIL of its type
            final CharBuffer buffer = new CharBuffer();
            buffer.append(value.getDate().encode());
            buffer.append(' ');
            buffer.append(value.timeOfDay().encode());
            return buffer.toString();
        }

        @Override
        protected P decodeNotNIL(final String encoding) throws DecodingException, InvalidDataException{
            final String[] split = RegexUtil.split(encoding,' ');
            if(split.length != 2) throw DecodingException.notDecodable(encoding);
            return tryValueOf(NIL(), Date.TYPE.decodeNotNIL(split[0]), decodeTimeOfDay(split[1]));
        }

        @Override
        protected P parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
        {
            //date and time of day, separated by blanks
            final String text = charSequence.toString().trim();
            final int blank = text.indexOf(' ');
            if(blank < 0) throw InvalidDataException.notParsable(charSequence);
            return tryValueOf(NIL(), Date.TYPE.parseNotNIL(text.substring(0,blank),formatContext), parseTimeOfDay(text.substring(blank+1),formatContext)).fromZone(formatContext.getTimeZone());
        }
    }

    /**
     * Makes a time of day from the hours, minutes and seconds of a second of the day.
     */
    @FunctionalInterface
    interface TimeOfDayFactory<T>{
        T valueOf(int hours, int minutes, int seconds);
    }
    //creation: the valueOf and tryValueOf of the subclasses, given their NIL
    static <P extends AbstractTimeStamp<P, T, ?>, T extends AbstractPoint<T, ?> & TimeData<T>> P valueOf(final P nil, final Date date, final T timeOfDay){
        if(date.isNIL() && timeOfDay.isNIL()) return nil;
        assert !date.isNIL() && !timeOfDay.isNIL() : "Invalid " + nil.getClass().getSimpleName() + " arguments: date(" + date + "), timeOfDay(" + timeOfDay + ")";
        return (date.isNIL() || timeOfDay.isNIL()) ? nil : nil.newInstance(date, timeOfDay);
    }

    static <P extends AbstractTimeStamp<P, T, ?>, T extends AbstractPoint<T, ?> & TimeData<T>> P tryValueOf(final P nil, final Date date, final T timeOfDay) throws InvalidDataException
    {
        if(date.isNIL() && timeOfDay.isNIL()) return nil;
        if(date.isNIL() || timeOfDay.isNIL()) throw InvalidDataException.illegalArguments("Invalid "+nil.getClass().getSimpleName()+" arguments: date("+date+"), timeOfDay("+timeOfDay+")");
        return nil.newInstance(date, timeOfDay);
    }

    //the point at the given seconds since 1970-01-01 00:00:00, NIL outside the range of Date
    static <P extends AbstractTimeStamp<P, T, ?>, T extends AbstractPoint<T, ?> & TimeData<T>> P ofEpochSecond(final P nil, final long epochSecond, final TimeOfDayFactory<T> timeOfDayFactory){
        final Date date = Date.ofEpochDay(Math.floorDiv(epochSecond,SECONDS_PER_DAY));
        if(date.isNIL()) return nil;
        final int secondOfDay = (int) Math.floorMod(epochSecond,SECONDS_PER_DAY);
        return nil.newInstance(date, timeOfDayFactory.valueOf(secondOfDay/3600,(secondOfDay%3600)/60,secondOfDay%60));
    }
    //object
    AbstractTimeStamp(final T nilTimeOfDay){
        super(NIL_INSTANCE);
        this.date = Date.NIL;
        this.timeOfDay = nilTimeOfDay;
    }
    AbstractTimeStamp(final Date date, final T timeOfDay){
        this.date = date;
        this.timeOfDay = timeOfDay;
    }
    //a new point of the concrete type, both parts not NIL
    abstract P newInstance(Date date, T timeOfDay);
    //parts
    public Date getDate(){
        return this.date;
    }
    T timeOfDay(){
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
    //a UTC point as shown in a time zone, and back: the whole seconds go through the zone, the fraction is kept;
    //DateTime is local and shown as it is
    P toZone(final TimeZone zone){
        return withSecondsOf(zone.toLocalDateTime(UTC.valueOf(this.date,TimeOfDay.valueOf(getHours(),getMinutes(),getSeconds()))));
    }
    P fromZone(final TimeZone zone){
        return withSecondsOf(zone.toUTC(DateTime.valueOf(this.date,TimeOfDay.valueOf(getHours(),getMinutes(),getSeconds()))));
    }
    //the point at the date and whole seconds of another, with the fraction of this one
    abstract P withSecondsOf(AbstractDateAndTimeOfDay<?> other);
    //whole seconds since 1970-01-01 00:00:00
    long getEpochSecond(){
        return (this.date.toEpochDay()*SECONDS_PER_DAY)+(this.timeOfDay.getHours()*3600L)+(this.timeOfDay.getMinutes()*60L)+this.timeOfDay.getSeconds();
    }

    //the period type is that of the time of day
    @Override
    protected D getPeriodNILInstance(){
        return this.timeOfDay.getPeriodNILInstance();
    }

    @Override
    protected Text formatNotNIL(final DataFormatContext formatContext){
        final P shown = toZone(formatContext.getTimeZone());
        final CharBuffer buffer = new CharBuffer();
        buffer.append(formatContext.format(shown.getDate()));
        buffer.append(' ');
        buffer.append(formatContext.format(shown.timeOfDay()));
        return Text.valueOf(buffer);
    }
    @Override
    protected int hashCodeNotNIL(){
        return (this.date.hashCode()*31)+this.timeOfDay.hashCode();
    }
    @Override
    protected boolean equalsNotNIL(final P other){
        return this.date.equals(other.getDate()) && this.timeOfDay.equals(other.timeOfDay());
    }
    @SuppressWarnings("unchecked")
    @Override
    protected int compareNaturalToNotNIL(final P other){
        final int result = this.date.compareTo(other.getDate());
        if(result != 0) return result;
        return this.timeOfDay.compareTo(other.timeOfDay());
    }
}
