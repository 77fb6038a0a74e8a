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
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_data.time.TimeData;
import ln.base_data.time.interval.UTC_Interval;
import ln.base_data.time.period.parsers.TimeParserResult;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;

import org.jetbrains.annotations.Nullable;

/**
 * A duration in seconds and milliseconds. Both parts, like hours, minutes and seconds, carry the sign of the whole
 * duration; the milliseconds lie within -999..999.
 */
public final class TimeMS extends AbstractPeriod<TimeMS> implements TimeData<TimeMS> {
    private static final long serialVersionUID = 3870154512668397815L;

    /**
     * <code>TimeMS.NIL</code> represents an empty TimeMS instance.
     */
    public static final TimeMS NIL = new TimeMS();

    public static final Type TYPE = new Type();

    @JsonProperty("seconds") private final long seconds;
    @JsonProperty("ms") private final short ms;

    public static TimeMS valueOf(final long seconds, final int ms) {
        final boolean valid = isValid(seconds, ms);
        assert valid : "Cannot create a new TimeMS-Object: Invalid arguments: seconds(" + seconds + "), ms(" + ms + ")";
        return !valid ? TimeMS.NIL : new TimeMS(seconds, ms);
    }

    public static TimeMS tryValueOf(final long seconds, final int ms) throws InvalidDataException {
        if ( !isValid(seconds, ms) )
            throw InvalidDataException.illegalArguments("Invalid TimeMS arguments: seconds(" + seconds + "), ms(" + ms + ")");
        return new TimeMS(seconds, ms);
    }

    @JsonCreator
    @SuppressWarnings("unused")
    private static TimeMS fromJson(@JsonProperty("seconds") @Nullable final Long seconds, @JsonProperty("ms") @Nullable final Short ms) {
        return seconds == null || ms == null ? TimeMS.NIL : TimeMS.valueOf(seconds, ms);
    }

    private TimeMS() {
        super(NIL_INSTANCE);
        this.seconds = 0L;
        this.ms = 0;
    }

    private TimeMS(final long seconds, final int ms) {
        this.seconds = seconds;
        this.ms = (short) ms;
    }

    private static boolean isValid(final long seconds, final int ms) {
        return Math.abs(seconds) <= Time.MAX_SECONDS && Math.abs(ms) < 1000
                && !(seconds > 0L && ms < 0) && !(seconds < 0L && ms > 0);
    }

    //carries the milliseconds into the seconds, so that both parts have the same sign
    private static TimeMS normalized(final long seconds, final long ms) {
        long s = seconds + ms / 1000L;
        long m = ms % 1000L;
        if ( s > 0L && m < 0L ) {
            s--;
            m += 1000L;
        } else if ( s < 0L && m > 0L ) {
            s++;
            m -= 1000L;
        }
        return valueOf(s, (int) m);
    }

    @Override
    public DataType<TimeMS> getDataType() {
        return TYPE;
    }

    /**
     * @return the whole seconds of the duration (without the milliseconds)
     */
    @JsonIgnore
    public long getTimeAsLong() {
        return this.seconds;
    }

    @Override
    @JsonIgnore
    public boolean isTimeOfDay() {
        return false;
    }

    @Override
    public int getHours() {
        return (int)(this.seconds / 3600L);
    }

    @Override
    public int getMinutes() {
        return (int)((this.seconds % 3600L) / 60L);
    }

    @Override
    public int getSeconds() {
        return (int)(this.seconds % 60L);
    }

    @Override
    @JsonIgnore
    @SuppressWarnings("deprecation")
    public int getMS() {
        return this.ms;
    }

    @Override
    @JsonIgnore
    @SuppressWarnings("deprecation")
    public boolean hasMS() {
        return true;
    }

    @Override
    @JsonIgnore
    public boolean hasNegativeLength() {
        return this.seconds < 0L || this.ms < 0;
    }

    @Override
    TimeMS addPeriod(final TimeMS period) {
        return normalized(this.seconds + period.seconds, (long) this.ms + period.ms);
    }

    @Override
    TimeMS negate() {
        return valueOf(-this.seconds, -this.ms);
    }

    @Override
    protected Text formatNotNIL(final DataFormatContext context) {
        return context.format(this);
    }

    @Override
    protected boolean equalsNotNIL(final TimeMS other) {
        return this.seconds == other.seconds && this.ms == other.ms;
    }

    @Override
    protected int hashCodeNotNIL() {
        return Long.hashCode(this.seconds) * 31 + this.ms;
    }

    @Override
    protected int compareNaturalToNotNIL(final TimeMS other) {
        final int result = CompareUtil.compare(this.seconds, other.seconds);
        return result != 0 ? result : CompareUtil.compare(this.ms, other.ms);
    }

    public static final class Type extends AbstractDataType<TimeMS> {

        private Type() {
            super(105, TimeMS.NIL, ParameterCategory.TIME);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Dauer (ms)");
        }

        //decimal seconds with three fraction digits, e.g. "-3725.500"
        @Override
        protected String encodeNotNIL(final TimeMS data) {
            final CharBuffer buffer = new CharBuffer();
            if ( data.hasNegativeLength() ) buffer.append('-');
            buffer.append(Math.abs(data.seconds));
            buffer.append('.');
            buffer.appendWithLeadingZero(Math.abs(data.ms), 3);
            return buffer.toString();
        }

        @Override
        protected TimeMS decodeNotNIL(final String s) throws DecodingException, InvalidDataException {
            final int dot = s.indexOf('.');
            if ( dot <= 0 || s.length() - dot - 1 != 3 ) throw DecodingException.notDecodable(s);
            for ( int i = dot + 1; i < s.length(); i++ )
                if ( s.charAt(i) < '0' || s.charAt(i) > '9' ) throw DecodingException.notDecodable(s);
            final long seconds = DecimalEncodings.decodeDecimalLong(s.substring(0, dot));
            final int ms = DecimalEncodings.decodeDecimalInt(s.substring(dot + 1));
            return TimeMS.tryValueOf(seconds, s.charAt(0) == '-' ? -ms : ms);
        }

        @Override
        protected TimeMS parseNotNIL(final CharSequence charSequence, final DataFormatContext context) throws InvalidDataException {
            final TimeParserResult parsed = context.parseTime(charSequence);
            return TimeMS.tryValueOf(Time.secondsOf(parsed), parsed.getMS());
        }

        @Override
        protected TimeMS convertNotNIL(final Data data) throws InvalidDataException {
            //convert from Time
            if ( data instanceof Time )
                return TimeMS.tryValueOf(((Time) data).getTimeAsLong(), 0);
            //convert from TimeNano, rounding half away from zero
            if ( data instanceof TimeNano ) {
                final TimeNano nano = (TimeNano) data;
                long seconds = nano.getTimeAsLong();
                int ms = nano.getNanos() / 1_000_000;
                final int rest = nano.getNanos() % 1_000_000;
                if ( rest >= 500_000 ) ms++;
                else if ( rest <= -500_000 ) ms--;
                if ( ms == 1000 ) {
                    seconds++;
                    ms = 0;
                } else if ( ms == -1000 ) {
                    seconds--;
                    ms = 0;
                }
                return TimeMS.tryValueOf(seconds, ms);
            }
            //convert from the length of an UTC interval
            if ( data instanceof UTC_Interval )
                return TimeMS.tryValueOf(((UTC_Interval) data).toPeriod().getTimeAsLong(), 0);
            throw InvalidDataException.notConvertable(data);
        }
    }
}
