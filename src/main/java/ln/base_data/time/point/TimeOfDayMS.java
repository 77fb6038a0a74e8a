/*
 * Models a time of day with millisecond precision, adding a short millisecond field to the hours,
 * minutes and seconds kept by the fractional base class. The base class works through hooks
 * defined here: fraction, fractionName and fractionsPerSecond describe the millisecond part, and
 * newInstance builds results. Text is parsed by TimeOfDayNano's type and then rounded to
 * milliseconds by convertNotNIL. That method handles TimeOfDayNano itself and leaves every other
 * source to the base type. The type also maps to a JDBC time column through the factory.
 */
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
import ln.base_data.time.period.TimeMS;

import org.jetbrains.annotations.Nullable;

public final class TimeOfDayMS extends AbstractFractionalTimeOfDay<TimeOfDayMS, TimeMS>{
    //variables
    public static final TimeOfDayMS           FIRST          = new TimeOfDayMS(0, 0, 0, 0);
    public static final TimeOfDayMS           LAST           = new TimeOfDayMS(23, 59, 59, 999);
    //basic
    public static final TimeOfDayMS           NIL            = new TimeOfDayMS();
    //types
    public static final Type                  TYPE           = new Type();
    //fields
    @JsonProperty("ms")
    private final short                       ms;
    private static final long                 serialVersionUID = -2409133457623187321L;

    public static final class Type extends FractionalTimeOfDayType<TimeOfDayMS> implements JDBCCapableDataType<TimeOfDayMS>{
        //construction
        private Type(){
            super(107,NIL,3);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Uhrzeit (ms)");
        }
        //parsed exactly, then rounded at .5 ms
        @Override
        protected TimeOfDayMS parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
        {
            return convertNotNIL(TimeOfDayNano.TYPE.parseNotNIL(charSequence,formatContext));
        }
        //conversion
        @Override
        protected TimeOfDayMS convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from TimeOfDayNano, rounded at .5 ms
            if(data instanceof TimeOfDayNano){
                final TimeOfDayNano nano = (TimeOfDayNano) data;
                // Integer division truncates to whole milliseconds, so 999_500_000 nanos give 999
                // ms.
                final TimeOfDayMS value = TimeOfDayMS.valueOf(nano.getHours(),nano.getMinutes(),nano.getSeconds(),nano.getNanos()/1_000_000);
                // A remainder below 500_000 keeps the truncated value. For 999_500_000 the
                // remainder is exactly 500_000, so rounding goes up.
                if((nano.getNanos()%1_000_000) < 500_000) return value;
                // plus adds one millisecond and no seconds to the truncated value, so 12:00:00
                // with 999_500_000 nanos ends one millisecond after 12:00:00.999.
                return value.plus(0L,1);
            }
            //convert from TimeOfDay, DateTime, UTC, UTC_MS and UTC_Nano
            return super.convertNotNIL(data);
        }

        @Override
        public JDBCType createJDBCType(final DataConstraint<TimeOfDayMS> constraint,final JDBCTypeFactory factory) throws InvalidDataException{
            // The constraint is not consulted; the column type is always the factory's time type.
            return factory.newTime();
        }

    }
    //creation
    public static TimeOfDayMS valueOf(final int hours, final int minutes, final int seconds, final int ms){
        return valueOf(NIL, hours, minutes, seconds, ms);
    }

    public static TimeOfDayMS tryValueOf(final int hours, final int minutes, final int seconds, final int ms) throws InvalidDataException
    {
        return tryValueOf(NIL, hours, minutes, seconds, ms);
    }
    @JsonCreator
    private static TimeOfDayMS fromNullableNumbers(@JsonProperty("hours") @Nullable final Byte hours, @JsonProperty("minutes") @Nullable final Byte minutes, @JsonProperty("seconds") @Nullable final Byte seconds, @JsonProperty("ms") @Nullable final Short ms)
    {
        // Boxed numbers let Jackson pass absent fields as null, which yields NIL. Present values
        // are read as byte and short and given to valueOf.
        return (hours == null || minutes == null || seconds == null || ms == null) ? NIL : TimeOfDayMS.valueOf(hours.byteValue(),minutes.byteValue(),seconds.byteValue(),ms.shortValue());
    }
    //object
    private TimeOfDayMS(){
        super();
        this.ms = 0;
    }
    private TimeOfDayMS(final int hours, final int minutes, final int seconds, final int ms){
        super(hours, minutes, seconds);
        this.ms = (short) ms;
    }
    @Override
    TimeOfDayMS newInstance(final int hours, final int minutes, final int seconds, final int ms){
        return new TimeOfDayMS(hours, minutes, seconds, ms);
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<TimeOfDayMS> getDataType(){
        return TYPE;
    }
    //units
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
    @Override
    int fraction(){
        // fraction, fractionName and fractionsPerSecond describe the millisecond part to the base
        // class, with 1000 fractions to the second.
        return this.ms;
    }
    @Override
    String fractionName(){
        return "ms";
    }
    @Override
    long fractionsPerSecond(){
        return 1000L;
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
        // The period's whole seconds and its millisecond part are passed to plus separately.
        return plus(period.getTimeAsLong(),period.getMS());
    }

    @Override
    TimeMS periodUntil(final TimeOfDayMS until){
        // The difference is split by 1000 into seconds and milliseconds. Java division truncates
        // toward zero, so both parts keep the same sign: -1250 gives -1 second and -250 ms.
        final long millis = until.getFractionsOfDay()-getFractionsOfDay();
        return TimeMS.valueOf(millis/1000L,(int) (millis%1000L));
    }
}
