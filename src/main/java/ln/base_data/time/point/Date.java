/*
 * Represents a calendar day between FIRST and LAST, with NIL as the empty value. Instances come
 * from valueOf, which asserts and returns NIL on invalid input; tryValueOf, which throws; and
 * ofEpochDay, which checks the epoch-day range. Each of these passes new instances through a weak
 * cache. Type writes a date as a zero-padded year-month-day string and reads it back strictly; it
 * also parses text through the format context and converts time stamps. Day arithmetic runs
 * through LocalDate epoch days, so month lengths and leap years are handled there.
 */
package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDate;

import ln.base_data.Data;
import ln.base_data.DataType;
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
import ln.base_data.time.WeakCache;
import ln.base_data.time.period.Days;
import ln.base_data.time.point.parsers.YearMonthDayParserResult;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.DateUtil;
import ln.base_util.RegexUtil;

import org.jetbrains.annotations.Nullable;

public final class Date extends AbstractPoint<Date, Days> {
    //internal cache
    private static final WeakCache<Date> cache            = new WeakCache<>();
    //variables
    public static final Date             FIRST            = cache.cache(new Date(1753, 1, 1));
    /**
     * FIRST and LAST are the same bounds that isValidDate enforces by year, and firstPoint and
     * lastPoint return them.
     */
    public static final Date             LAST             = cache.cache(new Date(9999, 12, 31));
    //basic
    public static final Date             NIL              = new Date();
    //types
    public static final Type             TYPE             = new Type();
    //range as days since 1970-01-01
    private static final long            FIRST_EPOCH_DAY  = LocalDate.of(1753, 1, 1).toEpochDay();
    /**
     * These are the same bounds counted in days from 1970-01-01, which is day 0, so
     * FIRST_EPOCH_DAY is negative; ofEpochDay checks against them.
     */
    private static final long            LAST_EPOCH_DAY   = LocalDate.of(9999, 12, 31).toEpochDay();
    //fields
    @JsonProperty("year")
    private final short                  year;
    /**
     * Month 1..12 and day 1..31 fit in a byte, and a year of at most 9999 fits in the short above.
     */
    @JsonProperty("month")
    private final byte                   month;
    @JsonProperty("day")
    private final byte                   day;
    private static final long            serialVersionUID = -1748160315064233791L;

    public static final class Type extends PointDataType<Date> implements JDBCCapableDataType<Date>{
        //construction
        private Type(){
            super(100,NIL);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Datum");
        }
        //conversion
        @Override
        protected String encodeNotNIL(final Date value){
            final CharBuffer buffer = new CharBuffer();
            // The widths are fixed at 4, 2 and 2 digits, so month 3 is written as "03";
            // decodeNotNIL requires exactly these widths.
            buffer.appendWithLeadingZero(value.getYear(),4);
            buffer.append('-');
            buffer.appendWithLeadingZero(value.getMonth(),2);
            buffer.append('-');
            buffer.appendWithLeadingZero(value.getDay(),2);
            return buffer.toString();
        }

        @Override
        protected Date decodeNotNIL(final String encoding) throws DecodingException, InvalidDataException{
            final String[] split = RegexUtil.split(encoding,'-');
            // A wrong shape, such as a one-digit month, fails here with a DecodingException; a
            // well-formed but impossible date reaches tryValueOf and throws InvalidDataException
            // instead.
            if((split.length != 3) || (split[0].length() != 4) || (split[1].length() != 2) || (split[2].length() != 2)) throw DecodingException.notDecodable(encoding);
            return Date.tryValueOf(DecimalEncodings.decodeDecimalInt(split[0]), DecimalEncodings.decodeDecimalInt(split[1]), DecimalEncodings.decodeDecimalInt(split[2]));
        }

        @Override
        protected Date parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
        {
            final YearMonthDayParserResult parsed = formatContext.parseDate(charSequence);
            return Date.tryValueOf(yearOf(parsed),monthOf(parsed),parsed.getDay());
        }

        @Override
        protected Date convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from DateTime, UTC, UTC_MS and UTC_Nano: the date part
            if(data instanceof TimeStampData){
                final TimeStampData timeStamp = (TimeStampData) data;
                return Date.tryValueOf(timeStamp.getYear(),timeStamp.getMonth(),timeStamp.getDay());
            }
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }

        @Override
        public JDBCType createJDBCType(final DataConstraint<Date> constraint,final JDBCTypeFactory factory) throws InvalidDataException{
            return factory.newDate();
        }
    }
    //creation
    public static Date valueOf(final int year, final int month, final int day){
        // The assertion only trips when assertions are enabled; otherwise invalid arguments
        // quietly yield NIL, whereas tryValueOf throws.
        assert isValidDate(year, month, day) : "Invalid Date arguments: year(" + year + "), month(" + month + "), day(" + day + ")";
        return isValidDate(year, month, day) ? cache.cache(new Date(year, month, day)) : NIL;
    }

    public static Date tryValueOf(final int year, final int month, final int day) throws InvalidDataException
    {
        if(!isValidDate(year, month, day)) throw InvalidDataException.illegalArguments("Invalid Date arguments: year("+year+"), month("+month+"), day("+day+")");
        return cache.cache(new Date(year, month, day));
    }

    public static Date today(){
        final LocalDate localDate = LocalDate.now();
        return valueOf(localDate.getYear(),localDate.getMonthValue(),localDate.getDayOfMonth());
    }
    @JsonCreator
    private static Date fromNullableIntegers(@JsonProperty("year") @Nullable final Integer year, @JsonProperty("month") @Nullable final Integer month, @JsonProperty("day") @Nullable final Integer day)
    {
        // JSON that lacks any of the three fields becomes NIL.
        return (year == null || month == null || day == null) ? NIL : Date.valueOf(year.intValue(),month.intValue(),day.intValue());
    }
    //object
    private Date(){
        // The NIL marker goes to the superclass, and the zero fields can never match a valid date,
        // since isValidDate requires a year of at least 1753.
        super(NIL_INSTANCE);
        this.year = 0;
        this.month = 0;
        this.day = 0;
    }
    private Date(final int year, final int month, final int day){
        this.year = (short) year;
        this.month = (byte) month;
        this.day = (byte) day;
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<Date> getDataType(){
        return TYPE;
    }
    //calendar
    public int getYear(){
        return this.year;
    }
    public int getMonth(){
        return this.month;
    }
    public int getDay(){
        return this.day;
    }
    //days since 1970-01-01
    long toEpochDay(){
        // Precondition: the date is not NIL, because a month or day of 0 makes LocalDate.of throw
        // a DateTimeException.
        return LocalDate.of(this.year,this.month,this.day).toEpochDay();
    }
    static Date ofEpochDay(final long epochDay){
        // Outside the range, the result is NIL (or an assertion error when assertions are
        // enabled); for example, LAST_EPOCH_DAY + 1 gives NIL.
        final boolean valid = (epochDay >= FIRST_EPOCH_DAY) && (epochDay <= LAST_EPOCH_DAY);
        assert valid : "Date out of range: " + epochDay + " days since 1970-01-01";
        if(!valid) return NIL;
        final LocalDate localDate = LocalDate.ofEpochDay(epochDay);
        return cache.cache(new Date(localDate.getYear(),localDate.getMonthValue(),localDate.getDayOfMonth()));
    }
    //helper
    private static boolean isValidDate(final int year, final int month, final int day){
        return ((year >= 1753) && (year <= 9999)) && //
                ((month >= 1) && (month <= 12)) && //
                ((day >= 1) && (day <= DateUtil.getLastDayOfMonth(year, month)));
    }

    @JsonIgnore
    @Override
    Date firstPoint(){
        return FIRST;
    }
    @JsonIgnore
    @Override
    Date lastPoint(){
        return LAST;
    }

    @Override
    protected Days getPeriodNILInstance(){
        return Days.NIL;
    }

    @Override
    Date addPeriod(final Days period){
        // The step through epoch days lets LocalDate carry the value across month and year ends;
        // the result is NIL when it leaves the range.
        return ofEpochDay(toEpochDay()+period.getPeriodLength());
    }

    @Override
    Days periodUntil(final Date until){
        // The result is positive when until is later. The whole range spans about three million
        // days, so the int cast cannot overflow.
        return Days.valueOf((int) (until.toEpochDay()-toEpochDay()));
    }

    @Override
    protected Text formatNotNIL(final DataFormatContext formatContext){
        return formatContext.format(this);
    }
    @Override
    protected boolean equalsNotNIL(final Date other){
        return (this.year == other.year) && //
                (this.month == other.month) && //
                (this.day == other.day);
    }
    @Override
    protected int hashCodeNotNIL(){
        // This is a mixed radix: month is below 13 and day below 32, so distinct valid dates get
        // distinct hashes. The largest value, (9999*13+12)*32+31 = 4159999, fits in an int.
        return (((this.year*13)+this.month)*32)+this.day;
    }
    @Override
    protected int compareNaturalToNotNIL(final Date other){
        // Comparing the year, then the month, then the day gives chronological order.
        int result = CompareUtil.compare(this.year, other.year);
        if(result != 0) return result;
        result = CompareUtil.compare(this.month, other.month);
        if(result != 0) return result;
        return CompareUtil.compare(this.day, other.day);
    }
}
