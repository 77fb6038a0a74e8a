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
 * A duration in seconds and nanoseconds (a long of nanoseconds would overflow after 292 years). Both parts, like
 * hours, minutes and seconds, carry the sign of the whole duration; the nanoseconds lie within -999999999..999999999.
 */
public final class TimeNano extends AbstractPeriod<TimeNano> implements TimeData<TimeNano> {
    private static final long serialVersionUID = -6515390478851360624L;

    private static final int NANOS_PER_SECOND = 1_000_000_000;

    /**
     * <code>TimeNano.NIL</code> represents an empty TimeNano instance.
     */
    public static final TimeNano NIL = new TimeNano();

    public static final Type TYPE = new Type();

    @JsonProperty("seconds") private final long seconds;
    @JsonProperty("nanos") private final int nanos;

    public static TimeNano valueOf(final long seconds, final int nanos) {
        final boolean valid = isValid(seconds, nanos);
        assert valid : "Cannot create a new TimeNano-Object: Invalid arguments: seconds(" + seconds + "), nanos(" + nanos + ")";
        return !valid ? TimeNano.NIL : new TimeNano(seconds, nanos);
    }

    public static TimeNano tryValueOf(final long seconds, final int nanos) throws InvalidDataException {
        if ( !isValid(seconds, nanos) )
            throw InvalidDataException.illegalArguments("Invalid TimeNano arguments: seconds(" + seconds + "), nanos(" + nanos + ")");
        return new TimeNano(seconds, nanos);
    }

    @JsonCreator
    @SuppressWarnings("unused")
    private static TimeNano fromJson(@JsonProperty("seconds") @Nullable final Long seconds, @JsonProperty("nanos") @Nullable final Integer nanos) {
        return seconds == null || nanos == null ? TimeNano.NIL : TimeNano.valueOf(seconds, nanos);
    }

    private TimeNano() {
        super(NIL_INSTANCE);
        this.seconds = 0L;
        this.nanos = 0;
    }

    private TimeNano(final long seconds, final int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }

    private static boolean isValid(final long seconds, final int nanos) {
        return Math.abs(seconds) <= Time.MAX_SECONDS && Math.abs(nanos) < NANOS_PER_SECOND
                && !(seconds > 0L && nanos < 0) && !(seconds < 0L && nanos > 0);
    }

    //carries the nanoseconds into the seconds, so that both parts have the same sign
    private static TimeNano normalized(final long seconds, final long nanos) {
        long s = seconds + nanos / NANOS_PER_SECOND;
        long n = nanos % NANOS_PER_SECOND;
        if ( s > 0L && n < 0L ) {
            s--;
            n += NANOS_PER_SECOND;
        } else if ( s < 0L && n > 0L ) {
            s++;
            n -= NANOS_PER_SECOND;
        }
        return valueOf(s, (int) n);
    }

    @Override
    public DataType<TimeNano> getDataType() {
        return TYPE;
    }

    /**
     * @return the whole seconds of the duration (without the nanoseconds)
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

    /**
     * @return the nanoseconds of the duration, with the sign of the whole duration
     */
    @JsonIgnore
    public int getNanos() {
        return this.nanos;
    }

    @Override
    @JsonIgnore
    public boolean hasNegativeLength() {
        return this.seconds < 0L || this.nanos < 0;
    }

    @Override
    TimeNano addPeriod(final TimeNano period) {
        return normalized(this.seconds + period.seconds, (long) this.nanos + period.nanos);
    }

    @Override
    TimeNano negate() {
        return valueOf(-this.seconds, -this.nanos);
    }

    @Override
    protected Text formatNotNIL(final DataFormatContext context) {
        return context.format(this);
    }

    @Override
    protected boolean equalsNotNIL(final TimeNano other) {
        return this.seconds == other.seconds && this.nanos == other.nanos;
    }

    @Override
    protected int hashCodeNotNIL() {
        return Long.hashCode(this.seconds) * 31 + this.nanos;
    }

    @Override
    protected int compareNaturalToNotNIL(final TimeNano other) {
        final int result = CompareUtil.compare(this.seconds, other.seconds);
        return result != 0 ? result : CompareUtil.compare(this.nanos, other.nanos);
    }

    public static final class Type extends AbstractDataType<TimeNano> {

        private Type() {
            super(106, TimeNano.NIL, ParameterCategory.TIME);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Dauer (ns)");
        }

        //decimal seconds with nine fraction digits, e.g. "-3725.500000000"
        @Override
        protected String encodeNotNIL(final TimeNano data) {
            final CharBuffer buffer = new CharBuffer();
            if ( data.hasNegativeLength() ) buffer.append('-');
            buffer.append(Math.abs(data.seconds));
            buffer.append('.');
            buffer.appendWithLeadingZero(Math.abs(data.nanos), 9);
            return buffer.toString();
        }

        @Override
        protected TimeNano decodeNotNIL(final String s) throws DecodingException, InvalidDataException {
            final int dot = s.indexOf('.');
            if ( dot <= 0 || s.length() - dot - 1 != 9 ) throw DecodingException.notDecodable(s);
            for ( int i = dot + 1; i < s.length(); i++ )
                if ( s.charAt(i) < '0' || s.charAt(i) > '9' ) throw DecodingException.notDecodable(s);
            final long seconds = DecimalEncodings.decodeDecimalLong(s.substring(0, dot));
            final int nanos = DecimalEncodings.decodeDecimalInt(s.substring(dot + 1));
            return TimeNano.tryValueOf(seconds, s.charAt(0) == '-' ? -nanos : nanos);
        }

        //the milliseconds of the ',mmm' form are taken exactly, as nanoseconds
        @Override
        protected TimeNano parseNotNIL(final CharSequence charSequence, final DataFormatContext context) throws InvalidDataException {
            final TimeParserResult parsed = context.parseTime(charSequence);
            final long nanos = parsed.getNanos() + parsed.getMS() * 1_000_000L;
            if ( Math.abs(nanos) >= NANOS_PER_SECOND ) throw InvalidDataException.notParsable(charSequence);
            return TimeNano.tryValueOf(Time.secondsOf(parsed), (int) nanos);
        }

        @Override
        protected TimeNano convertNotNIL(final Data data) throws InvalidDataException {
            //convert from Time and TimeMS (exact)
            if ( data instanceof Time )
                return TimeNano.tryValueOf(((Time) data).getTimeAsLong(), 0);
            if ( data instanceof TimeMS )
                return TimeNano.tryValueOf(((TimeMS) data).getTimeAsLong(), ((TimeMS) data).getMS() * 1_000_000);
            //convert from the length of an UTC interval
            if ( data instanceof UTC_Interval )
                return TimeNano.tryValueOf(((UTC_Interval) data).toPeriod().getTimeAsLong(), 0);
            throw InvalidDataException.notConvertable(data);
        }
    }
}
