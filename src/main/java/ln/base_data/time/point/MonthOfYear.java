/*
 * Represents the twelve calendar months as fixed shared instances plus a NIL instance, with German
 * display names, and connects them to the point framework through the nested Type. Every creation
 * path (valueOf, tryValueOf, the JSON creator, current, and the Type's parse, decode and convert)
 * ends in either NIL or an ALL_MONTHS entry indexed by month minus one, so equal months are the
 * same object. Arithmetic wraps around the year: plusMonths reduces any offset modulo 12, and
 * next, previous and addPeriod build on it, while periodUntil returns a plain signed difference.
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
import ln.base_data.locale.CascadingDataFormatContext;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.NumericData;
import ln.base_data.text.Text;
import ln.base_data.time.TimeStampData;
import ln.base_data.time.interval.AbstractInterval;
import ln.base_data.time.interval.DateInterval;
import ln.base_data.time.interval.MonthInterval;
import ln.base_data.time.period.Months;
import ln.base_data.time.point.formats.MonthOfYearFormats;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;

import org.jetbrains.annotations.Nullable;

public final class MonthOfYear extends AbstractPoint<MonthOfYear, Months>
{
	//instances
	public static final MonthOfYear	JANUARY		= new MonthOfYear(1,  UIName.DE("Januar"),UIName.DE("Jan"));
	public static final MonthOfYear	FEBRUARY	= new MonthOfYear(2,  UIName.DE("Februar"),UIName.DE("Feb"));
	public static final MonthOfYear	MARCH		= new MonthOfYear(3,  UIName.DE("März"),UIName.DE("Mar"));
	public static final MonthOfYear	APRIL		= new MonthOfYear(4,  UIName.DE("April"),UIName.DE("Apr"));
	public static final MonthOfYear	MAY			= new MonthOfYear(5,  UIName.DE("Mai"),UIName.DE("Mai(DE:Abkürzung)"));
	public static final MonthOfYear	JUNE		= new MonthOfYear(6,  UIName.DE("Juni"),UIName.DE("Jun"));
	public static final MonthOfYear	JULY		= new MonthOfYear(7,  UIName.DE("Juli"),UIName.DE("Jul"));
	public static final MonthOfYear	AUGUST		= new MonthOfYear(8,  UIName.DE("August"),UIName.DE("Aug"));
	public static final MonthOfYear	SEPTEMBER	= new MonthOfYear(9,  UIName.DE("September"),UIName.DE("Sep"));
	public static final MonthOfYear	OCTOBER		= new MonthOfYear(10,  UIName.DE("Oktober"),UIName.DE("Okt"));
	public static final MonthOfYear	NOVEMBER	= new MonthOfYear(11,  UIName.DE("November"),UIName.DE("Nov"));
	public static final MonthOfYear	DECEMBER	= new MonthOfYear(12,  UIName.DE("Dezember"),UIName.DE("Dez"));
	public static final MonthOfYear	NIL			= new MonthOfYear();
	/**
	 * NIL must already be initialized here because the Type constructor passes NIL to its super
	 * constructor; static fields initialize in declaration order, so moving TYPE above NIL would
	 * hand it null.
	 */
	public static final Type	TYPE			= new MonthOfYear.Type();
	//custom
	public static final MonthOfYear	FIRST		= JANUARY;
	public static final MonthOfYear	LAST		= DECEMBER;
	/**
	 * Index i holds the month numbered i+1; valueOf and tryValueOf look months up by this order.
	 */
	public static final MonthOfYear[]	ALL_MONTHS		= {JANUARY,FEBRUARY,MARCH,APRIL,MAY,JUNE,JULY,AUGUST,SEPTEMBER,OCTOBER,NOVEMBER,DECEMBER};
	/**
	 * Format hints read by formatNotNIL; when a context carries both hints, SHORT_NAME is checked
	 * first and wins.
	 */
	public static final CascadingDataFormatContext.FormatHint	SHORT_NAME		= new CascadingDataFormatContext.FormatHint("SHORT_NAME");
	public static final CascadingDataFormatContext.FormatHint	NUMERIC_NAME	= new CascadingDataFormatContext.FormatHint("SHORT_NUMERIC_NAME");
	private static final long	serialVersionUID= 5099906810056437718L;
	public static final class Type extends PointDataType<MonthOfYear>
	{
		//construction
		private Type()
		{
			super(412,NIL,ParameterCategory.NONE);
		}
		//object info
		@Override
		public UIName getUIName()
		{
			return UIName.DE("Kalendermonat");
		}
		//conversion
		@Override
		protected MonthOfYear parseNotNIL(final CharSequence charSequence,final DataFormatContext formatContext) throws InvalidDataException
		{
			// The parsed month goes through tryValueOf, so a number outside 1..12 throws
			// InvalidDataException while 0 yields NIL.
			return MonthOfYear.tryValueOf(monthOf(formatContext.parseMonthOfYear(charSequence)));
		}
		@Override
		protected String encodeNotNIL(final MonthOfYear value)
		{
			// Encoding is the bare month number, e.g. MARCH becomes "3", which decodeNotNIL reads
			// back.
			return Integer.toString(value.getMonth());
		}
		@Override
		protected MonthOfYear decodeNotNIL(final String encoding) throws DecodingException,InvalidDataException
		{
			try
			{
				// Non-numeric text such as "Mar" becomes a DecodingException; "13" parses but
				// throws InvalidDataException from tryValueOf, and "0" decodes to NIL.
				return MonthOfYear.tryValueOf(Integer.parseInt(encoding));
			}
			catch(final NumberFormatException numberFormatException)
			{
				throw DecodingException.notDecodable(encoding,numberFormatException);
			}
		}
		//convert
		@Override
		protected MonthOfYear convertNotNIL(final Data data) throws InvalidDataException
		{
			//convert from AbstractPoint
			if(data instanceof AbstractPoint) return convertCalendarData(data);
			//convert from AbstractInterval
			if(data instanceof AbstractInterval) return convertIntervalData(data);
			//convert from Numeric
			if(data instanceof NumericData) return MonthOfYear.tryValueOf((int)((NumericData)data).doubleValue());
			//other type do not convert
			throw InvalidDataException.notConvertable(data);
		}
		
		/**
		 * Each point type is reduced to its month number and checked by tryValueOf; types are
		 * tested in order Month, MonthDay, Date, TimeStampData, and anything else throws.
		 */
		private MonthOfYear convertCalendarData(final Data data) throws InvalidDataException
		{
			//convert from Month
			if(data instanceof Month) return MonthOfYear.tryValueOf(((Month)data).getMonth());
			//convert from MonthDay
			if(data instanceof MonthDay) return MonthOfYear.tryValueOf(((MonthDay)data).getMonth());
			//convert from Date
			if(data instanceof Date) return MonthOfYear.tryValueOf(((Date)data).getMonth());
			//convert from TimeStampData
			if(data instanceof TimeStampData) return MonthOfYear.tryValueOf(((TimeStampData)data).getMonth());
			//other type do not convert
			throw InvalidDataException.notConvertable(data);
		}
		/**
		 * An interval converts to the month of its start, so an interval running from March to May
		 * yields MARCH.
		 */
		private MonthOfYear convertIntervalData(final Data data) throws InvalidDataException
		{
			//convert from MonthInterval
			if(data instanceof MonthInterval) return MonthOfYear.tryValueOf(((MonthInterval)data).getStart().getMonth());
			//convert from DateInterval
			if(data instanceof DateInterval) return MonthOfYear.tryValueOf(((DateInterval)data).getStart().getMonth());
			//other type do not convert
			throw InvalidDataException.notConvertable(data);
		}
	}
	
	//creation
	public static MonthOfYear valueOf(final int month)
	{
		// 0 maps to NIL; any other value outside 1..12 fails the assertion when assertions are
		// enabled and otherwise silently becomes NIL, e.g. 13 gives NIL.
		if(month == 0) return NIL;
		assert isValidMonth(month) : "Invalid MonthOfYear argument: month("+month+")";
		return isValidMonth(month) ? ALL_MONTHS[month-1] : NIL;
	}
	public static MonthOfYear tryValueOf(final int month) throws InvalidDataException
	{
		// Unlike valueOf, an out-of-range month other than 0 throws instead of becoming NIL; 0 is
		// still accepted as NIL.
		if(month == 0) return NIL;
		if(!isValidMonth(month)) throw InvalidDataException.illegalArguments("Invalid MonthOfYear argument: month("+month+")");
		return ALL_MONTHS[month-1];
	}
	@JsonCreator
	private static MonthOfYear fromNullableInteger(@JsonProperty("month") @Nullable final Integer month)
	{
		// A missing or null "month" property deserializes to NIL; a present value goes through
		// valueOf.
		return month == null ? NIL : MonthOfYear.valueOf(month.intValue());
	}
	public static MonthOfYear current()
	{
		// Uses the system clock in the default time zone.
		return MonthOfYear.valueOf(LocalDate.now().getMonthValue());
	}
	private static boolean isValidMonth(final int month)
	{
		return month >= 1 && month <= 12;
	}
	
	//instance
	//not serialize
	@JsonIgnore
	private final UIName fullName;
	@JsonIgnore
	private final UIName shortName;
	//serialization
	@JsonProperty("month")
	private final int month;
	//object
	private MonthOfYear()
	{
		// NIL carries month 0, the same number that valueOf and tryValueOf turn back into NIL.
		super(NIL_INSTANCE);
		this.month			= 0;
		this.fullName		= UIName.NIL;
		this.shortName		= UIName.NIL;
	}
	private MonthOfYear(final int month,final UIName fullName,final UIName shortName)
	{
		this.month			= month;
		this.fullName		= fullName;
		this.shortName		= shortName;
	}
	//info
	@SuppressWarnings("unchecked")
	@Override
	public DataType<MonthOfYear> getDataType()
	{
		return TYPE;
	}
	//calendar
	public int getMonth()
	{
		return this.month;
	}
	public MonthOfYear previous()
	{
		// NIL stays NIL; otherwise JANUARY.previous() wraps to DECEMBER through plusMonths(-1).
		return isNIL() ? this : plusMonths(-1);
	}
	public MonthOfYear next()
	{
		return isNIL() ? this : plusMonths(1);
	}
	
	@JsonIgnore
	@Override
	MonthOfYear firstPoint()
	{
		return FIRST;
	}
	@JsonIgnore
	@Override
	MonthOfYear lastPoint()
	{
		return LAST;
	}
	@Override
	protected Text formatNotNIL(final DataFormatContext formatContext)
	{
		// The short name takes precedence over the numeric form; without either hint the full name
		// is formatted.
		if(formatContext.contains(SHORT_NAME)) return this.shortName.format(formatContext);
		if(formatContext.contains(NUMERIC_NAME)) return MonthOfYearFormats.MM.format(this);
		return this.fullName.format(formatContext);
	}
	@Override
	protected Months getPeriodNILInstance()
	{
		return Months.NIL;
	}
	@Override
	MonthOfYear addPeriod(final Months period)
	{
		// The period length is wrapped by plusMonths, e.g. NOVEMBER plus 14 months: 14 reduces to
		// 2, (11-1+2)%12+1 = 1, giving JANUARY.
		return plusMonths(period.getPeriodLength());
	}
	@Override
	Months periodUntil(final MonthOfYear until)
	{
		// No wrapping is applied: MARCH until JANUARY gives -2 months and DECEMBER until JANUARY
		// gives -11.
		return Months.valueOf(until.getMonth()-this.month);
	}
	@Override
	protected int compareNaturalToNotNIL(final MonthOfYear other)
	{
		// Ordering, equality and hashing use only the month number; the names play no part.
		return CompareUtil.compare(this.month,other.month);
	}
	@Override
	protected boolean equalsNotNIL(final MonthOfYear other)
	{
		return this.month == other.month;
	}
	@Override
	protected int hashCodeNotNIL()
	{
		return this.month;
	}
	//helper
	private MonthOfYear plusMonths(final int monthsToAdd)
	{
		// Adding 12 before the second modulo turns negative offsets positive: -1 gives 11, so from
		// JANUARY (1-1+11)%12+1 = 12, DECEMBER. A whole number of years returns this unchanged.
		final int normalizedToAdd	= (monthsToAdd%12+12)%12;
		if(normalizedToAdd == 0) return this;
		return valueOf((this.month-1+normalizedToAdd)%12+1);
	}
}
