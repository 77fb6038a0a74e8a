package ln.base_data.time.period;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.time.interval.UTC_Interval;
import ln.base_data.time.period.parsers.TimeParserResult;

import org.jetbrains.annotations.Nullable;

/**
 * A duration in seconds and nanoseconds (a long of nanoseconds would overflow after 292 years). Both parts, like
 * hours, minutes and seconds, carry the sign of the whole duration; the nanoseconds lie within -999999999..999999999.
 */
public final class TimeNano extends AbstractFractionalTime<TimeNano> {
    private static final long serialVersionUID = -6515390478851360624L;

    private static final int NANOS_PER_SECOND = 1_000_000_000;

    /**
     * <code>TimeNano.NIL</code> represents an empty TimeNano instance.
     */
    public static final TimeNano NIL = new TimeNano();

    public static final Type TYPE = new Type();

    @JsonProperty("nanos") private final int nanos;

    public static TimeNano valueOf(final long seconds, final int nanos) {
        return valueOf(TimeNano.NIL, seconds, nanos);
    }

    public static TimeNano tryValueOf(final long seconds, final int nanos) throws InvalidDataException {
        return tryValueOf(TimeNano.NIL, seconds, nanos);
    }

    @JsonCreator
    @SuppressWarnings("unused")
    private static TimeNano fromJson(@JsonProperty("seconds") @Nullable final Long seconds, @JsonProperty("nanos") @Nullable final Integer nanos) {
        return seconds == null || nanos == null ? TimeNano.NIL : TimeNano.valueOf(seconds, nanos);
    }

    private TimeNano() {
        super();
        this.nanos = 0;
    }

    private TimeNano(final long seconds, final int nanos) {
        super(seconds);
        this.nanos = nanos;
    }

    @Override
    TimeNano newInstance(final long seconds, final int nanos) {
        return new TimeNano(seconds, nanos);
    }

    @Override
    public DataType<TimeNano> getDataType() {
        return TYPE;
    }

    /**
     * @return the nanoseconds of the duration, with the sign of the whole duration
     */
    @JsonIgnore
    public int getNanos() {
        return this.nanos;
    }

    @Override
    int fraction() {
        return this.nanos;
    }

    @Override
    String fractionName() {
        return "nanos";
    }

    @Override
    int fractionsPerSecond() {
        return NANOS_PER_SECOND;
    }

    public static final class Type extends FractionalTimeType<TimeNano> {

        private Type() {
            super(106, TimeNano.NIL, 9);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Dauer (ns)");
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
