/*
 * Seconds-precision UTC point in time built on AbstractDateAndTimeOfDay, with FIRST, LAST and NIL
 * constants and a Type that converts other values into it. Conversion takes a local DateTime
 * through the local time zone. It takes UTC_MS and UTC_Nano values from their epoch second and
 * rounds the fraction half-up to a whole second, unless boundaryOf yields a non-NIL value first.
 * Creation goes through the inherited factories with NIL as the prototype, and newInstance builds
 * the concrete value for the base class. JSON reads a date and a time of day and yields NIL when
 * either is missing.
 */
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
import ln.base_data.i18n.UIName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A point in time in UTC: date and time of day, exact to the second.
 */
public final class UTC extends AbstractDateAndTimeOfDay<UTC>{
    //variables
    public static final UTC                   FIRST            = new UTC(Date.FIRST, TimeOfDay.FIRST);
    public static final UTC                   LAST             = new UTC(Date.LAST, TimeOfDay.LAST);
    //basic
    public static final UTC                   NIL              = new UTC();
    //types
    public static final Type                  TYPE             = new Type();
    private static final long                 serialVersionUID = -6468386361337536213L;

    public static final class Type extends DateAndTimeOfDayType<UTC>{
        //construction
        private Type(){
            // Registers the type id with NIL as the nil value of this type.
            super(102,NIL);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Zeitpunkt (UTC)");
        }
        //conversion
        @Override
        protected UTC convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from local datetime
            if(data instanceof DateTime) return DataUtils.getLocalTimeZone().toUTC((DateTime)data);
            //convert from UTC_MS, rounded at .5 seconds
            if(data instanceof UTC_MS){
                final UTC_MS ms = (UTC_MS) data;
                // A non-NIL result from boundaryOf is returned as it is, so such inputs never
                // reach the rounding below.
                final UTC boundary = boundaryOf(ms);
                if(!boundary.isNIL()) return boundary;
                // Milliseconds are 0..999, so at most one second is added: epoch second 10 with
                // 499 ms gives 10, and with 500 ms gives 11.
                return ofEpochSecond(NIL, ms.getEpochSecond()+(ms.getMS() < 500 ? 0L : 1L));
            }
            //convert from UTC_Nano, rounded at .5 seconds
            if(data instanceof UTC_Nano){
                final UTC_Nano nano = (UTC_Nano) data;
                final UTC boundary = boundaryOf(nano);
                if(!boundary.isNIL()) return boundary;
                // The same half-up rule at nano precision: 499_999_999 nanos keep the epoch
                // second, while 500_000_000 adds one.
                return ofEpochSecond(NIL, nano.getEpochSecond()+(nano.getNanos() < 500_000_000 ? 0L : 1L));
            }
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }
    }
    //creation
    public static UTC valueOf(@NotNull final Date date, @NotNull final TimeOfDay timeOfDay){
        // NIL serves as the prototype that the inherited factory builds from.
        return valueOf(NIL, date, timeOfDay);
    }

    public static UTC tryValueOf(@NotNull final Date date, @NotNull final TimeOfDay timeOfDay) throws InvalidDataException
    {
        // Passes the same NIL prototype as valueOf, but reports bad input as a checked
        // InvalidDataException.
        return tryValueOf(NIL, date, timeOfDay);
    }

    public static UTC now(){
        // The clock is read at the UTC offset, so the result does not depend on the default time
        // zone of the system.
        return ofLocalDateTime(NIL, LocalDateTime.now(ZoneOffset.UTC));
    }
    @JsonCreator
    private static UTC fromJson(@JsonProperty("date") @Nullable final Date date, @JsonProperty("timeOfDay") @Nullable final TimeOfDay timeOfDay)
    {
        // A JSON object lacking either property yields NIL rather than an error; only when both
        // are present does it go through valueOf.
        return (date == null || timeOfDay == null) ? NIL : UTC.valueOf(date,timeOfDay);
    }
    //object
    private UTC(){
        super();
    }
    private UTC(final Date date, final TimeOfDay timeOfDay){
        super(date, timeOfDay);
    }
    @Override
    UTC newInstance(final Date date, final TimeOfDay timeOfDay){
        // Lets the base class create new values of this exact subtype.
        return new UTC(date, timeOfDay);
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<UTC> getDataType(){
        return TYPE;
    }

    @JsonIgnore
    @Override
    UTC firstPoint(){
        // JsonIgnore keeps the extremes FIRST and LAST out of the JSON form, which holds only date
        // and timeOfDay.
        return FIRST;
    }
    @JsonIgnore
    @Override
    UTC lastPoint(){
        return LAST;
    }
}
