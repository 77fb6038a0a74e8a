package ln.base_data.time.period;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractDataType;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.time.interval.UTC_Interval;
import ln.base_data.time.period.parsers.TimeParserResult;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;

import org.jetbrains.annotations.Nullable;

/**
 * A duration in whole seconds. Every part (hours, minutes, seconds) carries the sign of the whole duration;
 * {@link #getHours()} is the total number of hours, minutes and seconds are the remainders.
 */
public final class Time extends AbstractTime<Time> {
    private static final long serialVersionUID = -2148736518339150262L;

    /**
     * The number of seconds from 1753-01-01 00:00:00 to 9999-12-31 23:59:59, both ends included
     * ({@link Days#MAX_VALUE} days): the longest duration between two points in time.
     */
    static final long MAX_SECONDS = Days.MAX_VALUE * 86400L;

    /**
     * <code>Time.NIL</code> represents an empty Time instance.
     */
    public static final Time NIL = new Time();

    public static final Type TYPE = new Type();

    public static Time valueOf(final long seconds) {
        final boolean valid = isValid(seconds);
        assert valid : "Cannot create a new Time-Object: The number of seconds (" + seconds + ") is not in the permitted range "
                + "([-" + MAX_SECONDS + "," + MAX_SECONDS + "])!";
        return !valid ? Time.NIL : new Time(seconds);
    }

    public static Time tryValueOf(final long seconds) throws InvalidDataException {
        if ( !isValid(seconds) )
            throw InvalidDataException.illegalArguments("Invalid Time argument: seconds(" + seconds + ")");
        return new Time(seconds);
    }

    @JsonCreator
    @SuppressWarnings("unused")
    private static Time fromJson(@JsonProperty("seconds") @Nullable final Long seconds) {
        return seconds == null ? Time.NIL : Time.valueOf(seconds);
    }

    private Time() {
        super();
    }

    private Time(final long seconds) {
        super(seconds);
    }

    private static boolean isValid(final long seconds) {
        return Math.abs(seconds) <= MAX_SECONDS;
    }

    @Override
    public DataType<Time> getDataType() {
        return TYPE;
    }

    @Override
    @JsonIgnore
    public boolean hasNegativeLength() {
        return this.getTimeAsLong() < 0L;
    }

    @Override
    Time addPeriod(final Time period) {
        return period.getTimeAsLong() == 0L ? this : valueOf(this.getTimeAsLong() + period.getTimeAsLong());
    }

    @Override
    Time negate() {
        return valueOf(-this.getTimeAsLong());
    }

    @Override
    protected boolean equalsNotNIL(final Time other) {
        return this.getTimeAsLong() == other.getTimeAsLong();
    }

    @Override
    protected int hashCodeNotNIL() {
        return Long.hashCode(this.getTimeAsLong());
    }

    @Override
    protected int compareNaturalToNotNIL(final Time other) {
        return CompareUtil.compare(this.getTimeAsLong(), other.getTimeAsLong());
    }

    /**
     * The signed number of whole seconds of a parsed time: every part carries the sign of the whole;
     * minutes and seconds must lie within 0..59 (by their absolute value).
     */
    static long secondsOf(final TimeParserResult parsed) throws InvalidDataException {
        final int minutes = parsed.getMinutes();
        final int seconds = parsed.getSeconds();
        if ( Math.abs(minutes) > 59 || Math.abs(seconds) > 59 )
            throw InvalidDataException.notParsable(parsed.getTextToParse());
        return parsed.getHours() * 3600L + minutes * 60L + seconds;
    }

    public static final class Type extends AbstractDataType<Time> {

        private Type() {
            super(104, Time.NIL, ParameterCategory.TIME);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Dauer");
        }

        @Override
        protected String encodeNotNIL(final Time data) {
            return Long.toString(data.getTimeAsLong());
        }

        @Override
        protected Time decodeNotNIL(final String s) throws DecodingException, InvalidDataException {
            return Time.tryValueOf(DecimalEncodings.decodeDecimalLong(s));
        }

        @Override
        protected Time parseNotNIL(final CharSequence charSequence, final DataFormatContext context) throws InvalidDataException {
            return Time.tryValueOf(secondsOf(context.parseTime(charSequence)));
        }

        @Override
        protected Time convertNotNIL(final Data data) throws InvalidDataException {
            //convert from TimeMS and TimeNano, rounding half away from zero
            if ( data instanceof AbstractFractionalTime )
                return Time.tryValueOf(((AbstractFractionalTime<?>) data).getRoundedSeconds());
            //convert from the length of an UTC interval
            if ( data instanceof UTC_Interval )
                return ((UTC_Interval) data).toPeriod();
            throw InvalidDataException.notConvertable(data);
        }
    }
}
