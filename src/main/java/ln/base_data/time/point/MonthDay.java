/*
 * Models a day of the year as a month and day without a year. Validity and arithmetic are checked
 * against the leap year 2000, so February 29 is a valid value. Valid instances pass through a
 * WeakCache; for invalid pairs, valueOf returns NIL and tryValueOf throws. The nested Type encodes
 * a day as MM-dd, decodes and parses back through tryValueOf, and takes month and day from dates
 * and time stamps. Arithmetic uses a 0-based day-of-year index in the reference year, and adding a
 * period wraps around a 366-day cycle.
 */
package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDate;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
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

public final class MonthDay extends AbstractPoint<MonthDay, Days> {
    //leap year of reference: February 29 is valid, a year has 366 days
    private static final int                 REFERENCE_YEAR   = 2000;
    /**
     * Serves as the modulus when adding days, so every cycle counts 366 days including February
     * 29, even for years that have no such day.
     */
    private static final int                 DAYS_OF_YEAR     = 366;
    //internal cache
    private static final WeakCache<MonthDay> cache            = new WeakCache<>();
    //variables
    public static final MonthDay             FIRST            = cache.cache(new MonthDay(1, 1));
    /**
     * LAST is December 31, and February 29 lies between FIRST and LAST as an ordinary value.
     */
    public static final MonthDay             LAST             = cache.cache(new MonthDay(12, 31));
    //basic
    public static final MonthDay             NIL              = new MonthDay();
    //types
    public static final Type                 TYPE             = new Type();
    //fields
    @JsonProperty("month")
    private final byte                       month;
    @JsonProperty("day")
    private final byte                       day;
    private static final long                serialVersionUID = -3319032496441797120L;

    public static final class Type extends PointDataType<MonthDay> {
        //construction
        private Type(){
            super(409,NIL,ParameterCategory.NONE);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Kalendertag");
        }
        //conversion
        @Override
        protected String encodeNotNIL(final MonthDay value){
            final CharBuffer buffer = new CharBuffer();
            buffer.appendWithLeadingZero(value.getMonth(),2);
            buffer.append('-');
            buffer.appendWithLeadingZero(value.getDay(),2);
            return buffer.toString();
        }

        @Override
        protected MonthDay decodeNotNIL(final String encoding) throws DecodingException, InvalidDataException{
            final String[] split = RegexUtil.split(encoding,'-');
            // Only the exact MM-dd shape passes, so 3-05 fails here, while a value such as 02-30
            // fails later in tryValueOf.
            if((split.length != 2) || (split[0].length() != 2) || (split[1].length() != 2)) throw DecodingException.notDecodable(encoding);
            return MonthDay.tryValueOf(DecimalEncodings.decodeDecimalInt(split[0]), DecimalEncodings.decodeDecimalInt(split[1]));
        }

        @Override
        protected MonthDay parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
        {
            final YearMonthDayParserResult parsed = formatContext.parseMonthDay(charSequence);
            // Only the month and day of the parser result are used.
            return MonthDay.tryValueOf(monthOf(parsed),parsed.getDay());
        }

        @Override
        protected MonthDay convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from Date
            if(data instanceof Date) return MonthDay.tryValueOf(((Date)data).getMonth(),((Date)data).getDay());
            //convert from DateTime, UTC, UTC_MS and UTC_Nano
            if(data instanceof TimeStampData) return MonthDay.tryValueOf(((TimeStampData)data).getMonth(),((TimeStampData)data).getDay());
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }
    }
    //creation
    public static MonthDay valueOf(final int month, final int day){
        // With assertions enabled, an invalid pair fails here. Otherwise NIL comes back, and
        // tryValueOf is the variant that throws.
        assert isValidMonthDay(month, day) : "Invalid MonthDay arguments: month(" + month + "), day(" + day + ")";
        return isValidMonthDay(month, day) ? cache.cache(new MonthDay(month, day)) : NIL;
    }

    public static MonthDay tryValueOf(final int month, final int day) throws InvalidDataException
    {
        if(!isValidMonthDay(month, day)) throw InvalidDataException.illegalArguments("Invalid MonthDay arguments: month("+month+"), day("+day+")");
        return cache.cache(new MonthDay(month, day));
    }
    @JsonCreator
    private static MonthDay fromNullableIntegers(@JsonProperty("month") @Nullable final Integer month, @JsonProperty("day") @Nullable final Integer day)
    {
        // A JSON object lacking month or day yields NIL.
        return (month == null || day == null) ? NIL : MonthDay.valueOf(month.intValue(),day.intValue());
    }
    //object
    private MonthDay(){
        // NIL holds zero month and day, which the validity check never accepts, so no real value
        // has the same fields.
        super(NIL_INSTANCE);
        this.month = 0;
        this.day = 0;
    }
    private MonthDay(final int month, final int day){
        this.month = (byte) month;
        this.day = (byte) day;
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<MonthDay> getDataType(){
        return TYPE;
    }
    //calendar
    public int getMonth(){
        return this.month;
    }
    public int getDay(){
        return this.day;
    }
    //helper
    private static boolean isValidMonthDay(final int month, final int day){
        // Month lengths come from the reference year 2000, so month 2 with day 29 is valid, while
        // 2 with 30 and 4 with 31 are not.
        return ((month >= 1) && (month <= 12)) && //
                ((day >= 1) && (day <= DateUtil.getLastDayOfMonth(REFERENCE_YEAR, month)));
    }
    //0 for January 1 .. 365 for December 31
    private int getDayOfYearIndex(){
        // Example: March 1 is day 61 of 2000, so its index is 60.
        return LocalDate.of(REFERENCE_YEAR,this.month,this.day).getDayOfYear()-1;
    }

    @JsonIgnore
    @Override
    MonthDay firstPoint(){
        return FIRST;
    }
    @JsonIgnore
    @Override
    MonthDay lastPoint(){
        return LAST;
    }

    @Override
    protected Days getPeriodNILInstance(){
        return Days.NIL;
    }

    @Override
    MonthDay addPeriod(final Days period){
        // floorMod turns any length, whether negative or longer than a year, into 0..365. For
        // example, -1 becomes 365, so subtracting one day is the same as adding 365.
        final int normalizedToAdd = Math.floorMod(period.getPeriodLength(),DAYS_OF_YEAR);
        // A whole number of 366-day cycles leaves the value unchanged.
        if(normalizedToAdd == 0) return this;
        // Example: December 31 (index 365) plus 2 gives (365+2)%366 = 1, and day 2 of 2000 is
        // January 2. ofYearDay takes a 1-based day, hence the +1.
        final LocalDate result = LocalDate.ofYearDay(REFERENCE_YEAR,((getDayOfYearIndex()+normalizedToAdd)%DAYS_OF_YEAR)+1);
        return valueOf(result.getMonthValue(),result.getDayOfMonth());
    }

    @Override
    Days periodUntil(final MonthDay until){
        // No wrap-around here: the result is negative when until comes earlier in the year, so
        // December 31 until January 1 is -365 days. Adding that result back still lands on January
        // 1 through the wrap in addPeriod.
        return Days.valueOf(until.getDayOfYearIndex()-getDayOfYearIndex());
    }

    @Override
    protected Text formatNotNIL(final DataFormatContext formatContext){
        return formatContext.format(this);
    }
    @Override
    protected boolean equalsNotNIL(final MonthDay other){
        return (this.month == other.month) && //
                (this.day == other.day);
    }
    @Override
    protected int hashCodeNotNIL(){
        // The day never exceeds 31, so month*32+day is distinct for every valid pair.
        return (this.month*32)+this.day;
    }
    @Override
    protected int compareNaturalToNotNIL(final MonthDay other){
        // Orders by month and then by day, matching the day-of-year index.
        final int result = CompareUtil.compare(this.month, other.month);
        if(result != 0) return result;
        return CompareUtil.compare(this.day, other.day);
    }
}
