/*
 * Models a calendar month of a year from 1753 to 9999, stored as a short year and a byte month.
 * Each valid instance is handed to a shared WeakCache. For invalid arguments, valueOf yields NIL
 * and tryValueOf throws an InvalidDataException. The nested Type encodes a month as yyyy-MM,
 * decodes and parses back through tryValueOf, and converts dates and time stamps by taking their
 * year and month. Arithmetic maps each month to a running index, year*12+month-1, so adding Months
 * and measuring the distance between two months become integer operations.
 */
package ln.base_data.time.point;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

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
import ln.base_data.time.period.Months;
import ln.base_data.time.point.parsers.YearMonthDayParserResult;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.DateUtil;
import ln.base_util.RegexUtil;

import org.jetbrains.annotations.Nullable;

public final class Month extends AbstractPoint<Month, Months> {
    //internal cache
    private static final WeakCache<Month> cache            = new WeakCache<>();
    //variables
    public static final Month             FIRST            = cache.cache(new Month(1753, 1));
    public static final Month             LAST             = cache.cache(new Month(9999, 12));
    //basic
    public static final Month             NIL              = new Month();
    //types
    public static final Type              TYPE             = new Type();
    //fields
    @JsonProperty("year")
    private final short                   year;
    @JsonProperty("month")
    private final byte                    month;
    private static final long             serialVersionUID = 2318716407934561280L;

    public static final class Type extends PointDataType<Month> {
        //construction
        private Type(){
            super(408,NIL,ParameterCategory.NONE);
        }
        @Override
        public UIName getUIName(){
            return UIName.DE("Monat");
        }
        //conversion
        @Override
        protected String encodeNotNIL(final Month value){
            final CharBuffer buffer = new CharBuffer();
            buffer.appendWithLeadingZero(value.getYear(),4);
            buffer.append('-');
            buffer.appendWithLeadingZero(value.getMonth(),2);
            return buffer.toString();
        }

        @Override
        protected Month decodeNotNIL(final String encoding) throws DecodingException, InvalidDataException{
            final String[] split = RegexUtil.split(encoding,'-');
            // Only the exact yyyy-MM shape passes, so 2024-3 or 24-03 fail with DecodingException
            // before any number is read. The range check follows later in tryValueOf.
            if((split.length != 2) || (split[0].length() != 4) || (split[1].length() != 2)) throw DecodingException.notDecodable(encoding);
            return Month.tryValueOf(DecimalEncodings.decodeDecimalInt(split[0]), DecimalEncodings.decodeDecimalInt(split[1]));
        }

        @Override
        protected Month parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
        {
            final YearMonthDayParserResult parsed = formatContext.parseMonth(charSequence);
            // The format context does the parsing, and the year and month it yields still face the
            // same range check as decoding.
            return Month.tryValueOf(yearOf(parsed),monthOf(parsed));
        }

        @Override
        protected Month convertNotNIL(final Data data) throws InvalidDataException
        {
            //convert from Date
            if(data instanceof Date) return Month.tryValueOf(((Date)data).getYear(),((Date)data).getMonth());
            //convert from DateTime, UTC, UTC_MS and UTC_Nano
            if(data instanceof TimeStampData) return Month.tryValueOf(((TimeStampData)data).getYear(),((TimeStampData)data).getMonth());
            //other type do not convert
            throw InvalidDataException.notConvertable(data);
        }
    }
    //creation
    public static Month valueOf(final int year, final int month){
        // With assertions enabled, an invalid month fails here. Otherwise the check below returns
        // NIL, so callers who need an error should use tryValueOf.
        assert isValidMonth(year, month) : "Invalid Month arguments: year(" + year + "), month(" + month + ")";
        return isValidMonth(year, month) ? cache.cache(new Month(year, month)) : NIL;
    }

    public static Month tryValueOf(final int year, final int month) throws InvalidDataException
    {
        if(!isValidMonth(year, month)) throw InvalidDataException.illegalArguments("Invalid Month arguments: year("+year+"), month("+month+")");
        return cache.cache(new Month(year, month));
    }
    @JsonCreator
    private static Month fromNullableIntegers(@JsonProperty("year") @Nullable final Integer year, @JsonProperty("month") @Nullable final Integer month)
    {
        // A JSON object lacking year or month becomes NIL. Present values go through valueOf, so
        // out-of-range ones also end as NIL when assertions are off.
        return (year == null || month == null) ? NIL : Month.valueOf(year.intValue(),month.intValue());
    }
    //object
    private Month(){
        super(NIL_INSTANCE);
        this.year = 0;
        this.month = 0;
    }
    private Month(final int year, final int month){
        // The factories check the range before calling this constructor, so the year, at most
        // 9999, fits a short and the month a byte.
        this.year = (short) year;
        this.month = (byte) month;
    }
    //info
    @SuppressWarnings("unchecked")
    @Override
    public DataType<Month> getDataType(){
        return TYPE;
    }
    //calendar
    public int getYear(){
        return this.year;
    }
    public int getMonth(){
        return this.month;
    }
    @JsonIgnore
    public Date getFirstDayOfMonth(){
        // NIL yields Date.NIL rather than a date built from its zero fields.
        return isNIL() ? Date.NIL : Date.valueOf(this.year,this.month,1);
    }
    @JsonIgnore
    public Date getLastDayOfMonth(){
        // The last day comes from DateUtil for this particular year, so it depends on the year as
        // well as the month, as for February.
        return isNIL() ? Date.NIL : Date.valueOf(this.year,this.month,DateUtil.getLastDayOfMonth(this.year,this.month));
    }
    //helper
    private static boolean isValidMonth(final int year, final int month){
        return ((year >= 1753) && (year <= 9999)) && //
                ((month >= 1) && (month <= 12));
    }
    //months since year 0
    private int getMonthIndex(){
        // Example: March 2024 is 2024*12+3-1 = 24290.
        return (this.year*12)+this.month-1;
    }
    private static Month fromMonthIndex(final int monthIndex){
        // floorDiv and floorMod split the index back. For 24290 that gives year 2024 and month 2+1
        // = 3. An index outside 1753..9999 becomes NIL through valueOf.
        return valueOf(Math.floorDiv(monthIndex,12),Math.floorMod(monthIndex,12)+1);
    }

    @JsonIgnore
    @Override
    Month firstPoint(){
        return FIRST;
    }
    @JsonIgnore
    @Override
    Month lastPoint(){
        return LAST;
    }

    @Override
    protected Months getPeriodNILInstance(){
        return Months.NIL;
    }

    @Override
    Month addPeriod(final Months period){
        // Example: November 2024 (index 24298) plus 3 months gives 24301, which splits into year
        // 2025 and month 2, February 2025. A negative length moves back.
        return fromMonthIndex(getMonthIndex()+period.getPeriodLength());
    }

    @Override
    Months periodUntil(final Month until){
        // The result is negative when until lies before this month; March 2024 until January 2024
        // gives -2 months.
        return Months.valueOf(until.getMonthIndex()-getMonthIndex());
    }

    @Override
    protected Text formatNotNIL(final DataFormatContext formatContext){
        return formatContext.format(this);
    }
    @Override
    protected boolean equalsNotNIL(final Month other){
        return (this.year == other.year) && //
                (this.month == other.month);
    }
    @Override
    protected int hashCodeNotNIL(){
        // The month never exceeds 12, so year*13+month gives a different value for each valid
        // month.
        return (this.year*13)+this.month;
    }
    @Override
    protected int compareNaturalToNotNIL(final Month other){
        // Orders by year and then by month, the same order as the month index.
        final int result = CompareUtil.compare(this.year, other.year);
        if(result != 0) return result;
        return CompareUtil.compare(this.month, other.month);
    }
}
