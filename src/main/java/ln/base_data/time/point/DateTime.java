/*
 * Represents a local date and time of day, exact to the second, built from a Date and a TimeOfDay.
 * The shared base class does most of the work through the newInstance, firstPoint, lastPoint and
 * zone hooks defined here. Instances come from valueOf, tryValueOf, now or JSON, and each of these
 * passes NIL to the inherited factories. The nested Type converts UTC values into this local form
 * through the local time zone, while UTC_MS and UTC_Nano values are first converted to UTC. The
 * value is already local, so moving it to or from a zone returns it unchanged.
 */
package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.DataUtils;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.time.TimeZone;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A local point in time: date and time of day, exact to the second.
 */
public final class DateTime extends AbstractDateAndTimeOfDay<DateTime>{
    //variables
    public static final DateTime              FIRST            = new DateTime(Date.FIRST, TimeOfDay.FIRST);
    /**
     * The valid range runs from the first date at its first time of day to the last date at its
     * last time of day.
     */
    public static final DateTime              LAST             = new DateTime(Date.LAST, TimeOfDay.LAST);
    //basic
    public static final DateTime              NIL              = new DateTime();
    //types
    public static final Type                  TYPE             = new Type();
    private static final long                 serialVersionUID = 8243530713982651530L;

    public static final class Type extends DateAndTimeOfDayType<DateTime>{
        //construction
        private Type(){
            // The type is registered with NIL as its empty value.
            super(101,NIL);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Datum und Uhrzeit");
        }
        //conversion
        @Override
        protected DateTime convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from UTC
            if(data instanceof UTC) return DataUtils.getLocalTimeZone().toLocalDateTime((UTC)data);
            //convert from UTC_MS and UTC_Nano, rounded at .5 seconds
            if(data instanceof UTC_MS || data instanceof UTC_Nano) return DataUtils.getLocalTimeZone().toLocalDateTime(UTC.TYPE.convertNotNIL(data));
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }
    }
    //creation
    public static DateTime valueOf(@NotNull final Date date, @NotNull final TimeOfDay timeOfDay){
        // Delegates to the inherited factory with NIL as template; tryValueOf below is the variant
        // that declares InvalidDataException.
        return valueOf(NIL, date, timeOfDay);
    }

    public static DateTime tryValueOf(@NotNull final Date date, @NotNull final TimeOfDay timeOfDay) throws InvalidDataException
    {
        return tryValueOf(NIL, date, timeOfDay);
    }

    public static DateTime now(){
        // Reads the system clock in the JVM's default zone, so the result is a local wall-clock
        // time.
        return ofLocalDateTime(NIL, LocalDateTime.now());
    }
    @JsonCreator
    private static DateTime fromJson(@JsonProperty("date") @Nullable final Date date, @JsonProperty("timeOfDay") @Nullable final TimeOfDay timeOfDay)
    {
        // A JSON object that lacks either the date or the time of day becomes NIL instead of
        // failing.
        return (date == null || timeOfDay == null) ? NIL : DateTime.valueOf(date,timeOfDay);
    }
    //object
    private DateTime(){
        super();
    }
    private DateTime(final Date date, final TimeOfDay timeOfDay){
        super(date, timeOfDay);
    }
    @Override
    DateTime newInstance(final Date date, final TimeOfDay timeOfDay){
        // Lets the base class build DateTime results from a date and a time of day without knowing
        // the concrete class.
        return new DateTime(date, timeOfDay);
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<DateTime> getDataType(){
        return TYPE;
    }

    //local already: shown as it is
    @Override
    DateTime toZone(final TimeZone zone){
        return this;
    }
    @Override
    DateTime fromZone(final TimeZone zone){
        return this;
    }

    /**
     * These bounds are reported to the base class, and JsonIgnore keeps them out of serialized
     * JSON.
     */
    @JsonIgnore
    @Override
    DateTime firstPoint(){
        return FIRST;
    }
    @JsonIgnore
    @Override
    DateTime lastPoint(){
        return LAST;
    }
}
