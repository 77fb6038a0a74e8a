package ln.base_data.time.point;

import java.time.LocalDateTime;

import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.time.period.Time;
import ln.base_encode.DecodingException;

/**
 * A point in time of a {@link Date} and a {@link TimeOfDay}, exact to the second: the common part of the local
 * {@link DateTime} and of {@link UTC}.
 *
 * @param <P> the concrete point type
 */
abstract class AbstractDateAndTimeOfDay<P extends AbstractDateAndTimeOfDay<P>> extends AbstractTimeStamp<P, TimeOfDay, Time>{
    private static final long                 serialVersionUID = 5594069213418733046L;

    abstract static class DateAndTimeOfDayType<P extends AbstractDateAndTimeOfDay<P>> extends TimeStampDataType<P, TimeOfDay> implements JDBCCapableDataType<P>{
        DateAndTimeOfDayType(final int dataId, final P nil){
            super(dataId,nil);
        }
        @Override
        TimeOfDay decodeTimeOfDay(final String encoding) throws DecodingException, InvalidDataException{
            return TimeOfDay.TYPE.decodeNotNIL(encoding);
        }
        @Override
        TimeOfDay parseTimeOfDay(final String text,final DataFormatContext formatContext) throws InvalidDataException{
            return TimeOfDay.TYPE.parseNotNIL(text,formatContext);
        }

        @Override
        public JDBCType createJDBCType(final DataConstraint<P> constraint,final JDBCTypeFactory factory) throws InvalidDataException{
            return factory.newDateTime();
        }
    }
    //creation: the now() of the subclasses, given their NIL
    static <P extends AbstractDateAndTimeOfDay<P>> P ofLocalDateTime(final P nil, final LocalDateTime now){
        return valueOf(nil, Date.valueOf(now.getYear(),now.getMonthValue(),now.getDayOfMonth()), TimeOfDay.valueOf(now.getHour(),now.getMinute(),now.getSecond()));
    }
    //the point at the given seconds since 1970-01-01 00:00:00, NIL outside the range of Date
    static <P extends AbstractDateAndTimeOfDay<P>> P ofEpochSecond(final P nil, final long epochSecond){
        return ofEpochSecond(nil, epochSecond, TimeOfDay::valueOf);
    }
    //object: the NIL constructor
    AbstractDateAndTimeOfDay(){
        super(TimeOfDay.NIL);
    }
    AbstractDateAndTimeOfDay(final Date date, final TimeOfDay timeOfDay){
        super(date, timeOfDay);
    }
    //parts
    public TimeOfDay getTimeOfDay(){
        return timeOfDay();
    }

    @Override
    P withSecondsOf(final AbstractDateAndTimeOfDay<?> other){
        return newInstance(other.getDate(),other.getTimeOfDay());
    }

    @SuppressWarnings("unchecked")
    @Override
    P addPeriod(final Time period){
        return ofEpochSecond(getDataType().NIL(), getEpochSecond()+period.getTimeAsLong());
    }

    @Override
    Time periodUntil(final P until){
        return Time.valueOf(until.getEpochSecond()-getEpochSecond());
    }

    //hashed by the second of the day, unlike UTC_MS and UTC_Nano
    @Override
    protected int hashCodeNotNIL(){
        return (getDate().hashCode()*86_400)+getTimeOfDay().getTimeOfDayAsInteger();
    }
}
