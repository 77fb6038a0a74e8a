/*
 * Models a time of day with nanosecond precision, adding an int nanosecond field to the hours,
 * minutes and seconds kept by the fractional base class. That base class reads the fraction hooks
 * and newInstance defined here. The nested Type parses text by combining the parser's millisecond
 * and nanosecond parts into one nanosecond value. It converts TimeOfDayMS exactly by scaling its
 * milliseconds and leaves other sources to the base type. TimeOfDayMS relies on this parser for
 * its own text input. Periods are TimeNano values, split into whole seconds and nanoseconds.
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
import ln.base_data.time.period.parsers.TimeParserResult;

import org.jetbrains.annotations.Nullable;

public final class TimeOfDayNano extends AbstractFractionalTimeOfDay<TimeOfDayNano, TimeNano>{
    /**
     * One second in nanoseconds; both the parser's range check and the period split use it.
     */
    private static final long                 NANOS_PER_SECOND = 1_000_000_000L;
    //variables
    public static final TimeOfDayNano         FIRST            = new TimeOfDayNano(0, 0, 0, 0);
    public static final TimeOfDayNano         LAST             = new TimeOfDayNano(23, 59, 59, 999_999_999);
    //basic
    public static final TimeOfDayNano         NIL              = new TimeOfDayNano();
    //types
    public static final Type                  TYPE             = new Type();
    //fields
    @JsonProperty("nanos")
    private final int                         nanos;
    private static final long                 serialVersionUID = 3893407651254310872L;

    public static final class Type extends FractionalTimeOfDayType<TimeOfDayNano>{
        //construction
        private Type(){
            super(108,NIL,9);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Uhrzeit (ns)");
        }
        //the milli-seconds of the ',mmm' form are taken exactly, as nano-seconds
        @Override
        protected TimeOfDayNano parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
        {
            final TimeParserResult parsed = formatContext.parseTime(charSequence);
            // Example: 250 ms and 0 nanos give 250_000_000. The multiplication is done in long, so
            // a large millisecond value cannot overflow before the check.
            final long nanos = parsed.getNanos()+(parsed.getMS()*1_000_000L);
            // A combined fraction of one second or more, of either sign, is refused here rather
            // than carried into the seconds. This check also guarantees that the int cast below
            // loses nothing.
            if(Math.abs(nanos) >= NANOS_PER_SECOND) throw InvalidDataException.notParsable(charSequence);
            return TimeOfDayNano.tryValueOf(parsed.getHours(),parsed.getMinutes(),parsed.getSeconds(),(int) nanos);
        }
        //conversion
        @Override
        protected TimeOfDayNano convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from TimeOfDayMS
            if(data instanceof TimeOfDayMS){
                final TimeOfDayMS ms = (TimeOfDayMS) data;
                // Exact scaling: 999 ms becomes 999_000_000 nanos, which still fits an int.
                return TimeOfDayNano.valueOf(ms.getHours(),ms.getMinutes(),ms.getSeconds(),ms.getMS()*1_000_000);
            }
            //convert from TimeOfDay, DateTime, UTC, UTC_MS and UTC_Nano
            return super.convertNotNIL(data);
        }
    }
    //creation
    public static TimeOfDayNano valueOf(final int hours, final int minutes, final int seconds, final int nanos){
        return valueOf(NIL, hours, minutes, seconds, nanos);
    }

    public static TimeOfDayNano tryValueOf(final int hours, final int minutes, final int seconds, final int nanos) throws InvalidDataException
    {
        return tryValueOf(NIL, hours, minutes, seconds, nanos);
    }
    @JsonCreator
    private static TimeOfDayNano fromNullableNumbers(@JsonProperty("hours") @Nullable final Byte hours, @JsonProperty("minutes") @Nullable final Byte minutes, @JsonProperty("seconds") @Nullable final Byte seconds, @JsonProperty("nanos") @Nullable final Integer nanos)
    {
        // A JSON object with any field missing yields NIL; complete ones go through valueOf.
        return (hours == null || minutes == null || seconds == null || nanos == null) ? NIL : TimeOfDayNano.valueOf(hours.byteValue(),minutes.byteValue(),seconds.byteValue(),nanos.intValue());
    }
    //object
    private TimeOfDayNano(){
        super();
        this.nanos = 0;
    }
    private TimeOfDayNano(final int hours, final int minutes, final int seconds, final int nanos){
        super(hours, minutes, seconds);
        this.nanos = nanos;
    }
    @Override
    TimeOfDayNano newInstance(final int hours, final int minutes, final int seconds, final int nanos){
        return new TimeOfDayNano(hours, minutes, seconds, nanos);
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<TimeOfDayNano> getDataType(){
        return TYPE;
    }
    //units
    /** The nano-seconds 0..999999999 */
    public int getNanos(){
        return this.nanos;
    }
    /**
     * The fraction hooks describe nanoseconds to the base class, with 1_000_000_000 to the second.
     */
    @Override
    int fraction(){
        return this.nanos;
    }
    @Override
    String fractionName(){
        return "nanos";
    }
    @Override
    long fractionsPerSecond(){
        return NANOS_PER_SECOND;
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
        // The period's whole seconds and its nanosecond part are passed to plus separately.
        return plus(period.getTimeAsLong(),period.getNanos());
    }

    @Override
    TimeNano periodUntil(final TimeOfDayNano until){
        final long nanosBetween = until.getFractionsOfDay()-getFractionsOfDay();
        // Truncating division keeps both parts the same sign: -1_500_000_000 nanos give -1 second
        // and -500_000_000 nanos.
        return TimeNano.valueOf(nanosBetween/NANOS_PER_SECOND,(int) (nanosBetween%NANOS_PER_SECOND));
    }
}
