package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_data.time.TimeData;
import ln.base_data.time.period.AbstractPeriod;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.RegexUtil;

/**
 * A time of day with a fraction of the second: the common part of {@link TimeOfDayMS} (milli-seconds) and
 * {@link TimeOfDayNano} (nano-seconds). The hours, minutes and seconds are kept here; the fraction is a field of the
 * subclass, with its own JSON name.
 *
 * @param <P> the concrete time of day type
 * @param <D> the period type
 */
abstract class AbstractFractionalTimeOfDay<P extends AbstractFractionalTimeOfDay<P, D>, D extends AbstractPeriod<D>>
        extends AbstractPoint<P, D> implements TimeData<P>{
    private static final long                 SECONDS_PER_DAY  = 86_400L;
    //fields
    @JsonProperty("hours")
    private final byte                        hours;
    @JsonProperty("minutes")
    private final byte                        minutes;
    @JsonProperty("seconds")
    private final byte                        seconds;
    private static final long                 serialVersionUID = 4712093390142238719L;

    /**
     * The type of a time of day with a fraction: the encoding is that of the {@link TimeOfDay}, a dot and the
     * fraction with a fixed number of digits.
     */
    abstract static class FractionalTimeOfDayType<P extends AbstractFractionalTimeOfDay<P, ?>> extends PointDataType<P>{
        //the digits of the fraction in the encoding
        private final int digits;

        FractionalTimeOfDayType(final int dataId, final P nil, final int digits){
            super(dataId,nil);
            this.digits = digits;
        }
        @Override
        public Symbol getSymbol(){
            return Symbol.DAILYTASKS_16;
        }
        //conversion
        @Override
        protected String encodeNotNIL(final P value){
            final CharBuffer buffer = new CharBuffer();
            buffer.append(TimeOfDay.TYPE.encodeNotNIL(value.getTimeOfDay()));
            buffer.append('.');
            buffer.appendWithLeadingZero(value.fraction(),this.digits);
            return buffer.toString();
        }

        @Override
        protected P decodeNotNIL(final String encoding) throws DecodingException, InvalidDataException{
            final String[] split = RegexUtil.split(encoding,'.');
            if((split.length != 2) || (split[1].length() != this.digits)) throw DecodingException.notDecodable(encoding);
            final TimeOfDay timeOfDay = TimeOfDay.TYPE.decodeNotNIL(split[0]);
            return tryValueOf(NIL(), timeOfDay.getHours(), timeOfDay.getMinutes(), timeOfDay.getSeconds(), DecimalEncodings.decodeDecimalInt(split[1]));
        }

        //the subclasses convert the other time of day with a fraction, and leave the rest to this
        @SuppressWarnings("unchecked")
        @Override
        protected P convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from TimeOfDay
            if(data instanceof TimeOfDay){
                final TimeOfDay timeOfDay = (TimeOfDay) data;
                return valueOf(NIL(), timeOfDay.getHours(), timeOfDay.getMinutes(), timeOfDay.getSeconds(), 0);
            }
            //convert from DateTime, UTC, UTC_MS and UTC_Nano: their time of day
            if(data instanceof AbstractTimeStamp){
                final Data timeOfDay = ((AbstractTimeStamp<?, ?, ?>) data).timeOfDay();
                return (timeOfDay.getDataType() == this) ? (P) timeOfDay : convertNotNIL(timeOfDay);
            }
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }
    }
    //creation: the valueOf and tryValueOf of the subclasses, given their NIL
    static <P extends AbstractFractionalTimeOfDay<P, ?>> P valueOf(final P nil, final int hours, final int minutes, final int seconds, final int fraction){
        assert nil.isValidTime(hours, minutes, seconds, fraction) : nil.invalidArguments(hours, minutes, seconds, fraction);
        return nil.isValidTime(hours, minutes, seconds, fraction) ? nil.newInstance(hours, minutes, seconds, fraction) : nil;
    }

    static <P extends AbstractFractionalTimeOfDay<P, ?>> P tryValueOf(final P nil, final int hours, final int minutes, final int seconds, final int fraction) throws InvalidDataException
    {
        if(!nil.isValidTime(hours, minutes, seconds, fraction)) throw InvalidDataException.illegalArguments(nil.invalidArguments(hours, minutes, seconds, fraction));
        return nil.newInstance(hours, minutes, seconds, fraction);
    }
    //object
    AbstractFractionalTimeOfDay(){
        super(NIL_INSTANCE);
        this.hours = 0;
        this.minutes = 0;
        this.seconds = 0;
    }
    AbstractFractionalTimeOfDay(final int hours, final int minutes, final int seconds){
        this.hours = (byte) hours;
        this.minutes = (byte) minutes;
        this.seconds = (byte) seconds;
    }
    //a new time of day of the concrete type from valid parts
    abstract P newInstance(int hours, int minutes, int seconds, int fraction);
    //the fraction of the second, its name and the number of fractions per second
    abstract int fraction();
    abstract String fractionName();
    abstract long fractionsPerSecond();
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
    //the time of day without the fraction
    TimeOfDay getTimeOfDay(){
        return TimeOfDay.valueOf(this.hours,this.minutes,this.seconds);
    }
    //fractions since midnight
    long getFractionsOfDay(){
        return (((this.hours*3600L)+(this.minutes*60L)+this.seconds)*fractionsPerSecond())+fraction();
    }
    private P ofFractionsOfDay(final long fractionsOfDay){
        final long secondOfDay = fractionsOfDay/fractionsPerSecond();
        return newInstance((int) (secondOfDay/3600L),(int) ((secondOfDay%3600L)/60L),(int) (secondOfDay%60L),(int) (fractionsOfDay%fractionsPerSecond()));
    }
    //helper
    boolean isValidTime(final int hours, final int minutes, final int seconds, final int fraction){
        return ((hours >= 0) && (hours <= 23)) && //
                ((minutes >= 0) && (minutes <= 59)) && //
                ((seconds >= 0) && (seconds <= 59)) && //
                ((fraction >= 0) && (fraction < fractionsPerSecond()));
    }
    String invalidArguments(final int hours, final int minutes, final int seconds, final int fraction){
        return "Invalid "+getClass().getSimpleName()+" arguments: hours("+hours+"), minutes("+minutes+"), seconds("+seconds+"), "+fractionName()+"("+fraction+")";
    }

    //adds whole seconds of a period and its fraction, wrapping at midnight
    @SuppressWarnings("unchecked")
    P plus(final long periodSeconds, final int periodFraction){
        final long fractionsPerDay = SECONDS_PER_DAY*fractionsPerSecond();
        final long normalizedToAdd = Math.floorMod((Math.floorMod(periodSeconds,SECONDS_PER_DAY)*fractionsPerSecond())+periodFraction,fractionsPerDay);
        if(normalizedToAdd == 0) return (P) this;
        return ofFractionsOfDay((getFractionsOfDay()+normalizedToAdd)%fractionsPerDay);
    }

    @Override
    protected Text formatNotNIL(final DataFormatContext formatContext){
        return formatContext.format(this);
    }
    @Override
    protected boolean equalsNotNIL(final P other){
        return (this.hours == other.getHours()) && //
                (this.minutes == other.getMinutes()) && //
                (this.seconds == other.getSeconds()) && //
                (fraction() == other.fraction());
    }
    @Override
    protected int hashCodeNotNIL(){
        return Long.hashCode(getFractionsOfDay());
    }
    @Override
    protected int compareNaturalToNotNIL(final P other){
        return CompareUtil.compare(getFractionsOfDay(), other.getFractionsOfDay());
    }
}
