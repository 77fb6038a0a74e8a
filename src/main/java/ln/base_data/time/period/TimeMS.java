/*
 * TimeMS holds a duration as the inherited whole seconds plus a signed millisecond field. Creation
 * goes through the shared valueOf and tryValueOf, which check the parts and only then call
 * newInstance. The Type encodes with three fraction digits. It parses text exactly as a TimeNano
 * and then rounds it. It converts from Time, TimeNano and UTC_Interval lengths.
 */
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

import org.jetbrains.annotations.Nullable;

/**
 * A duration in seconds and milliseconds. Both parts, like hours, minutes and seconds, carry the sign of the whole
 * duration; the milliseconds lie within -999..999.
 */
public final class TimeMS extends AbstractFractionalTime<TimeMS> {
    private static final long serialVersionUID = 3870154512668397815L;

    /**
     * <code>TimeMS.NIL</code> represents an empty TimeMS instance.
     */
    public static final TimeMS NIL = new TimeMS();

    public static final Type TYPE = new Type();

    /**
     * A short is enough because validation keeps the milliseconds within -999..999 before any
     * instance is built.
     */
    @JsonProperty("ms") private final short ms;

    public static TimeMS valueOf(final long seconds, final int ms) {
        return valueOf(TimeMS.NIL, seconds, ms);
    }

    public static TimeMS tryValueOf(final long seconds, final int ms) throws InvalidDataException {
        return tryValueOf(TimeMS.NIL, seconds, ms);
    }

    @JsonCreator
    @SuppressWarnings("unused")
    private static TimeMS fromJson(@JsonProperty("seconds") @Nullable final Long seconds, @JsonProperty("ms") @Nullable final Short ms) {
        // A missing field gives NIL, and out-of-range values also give NIL through valueOf.
        return seconds == null || ms == null ? TimeMS.NIL : TimeMS.valueOf(seconds, ms);
    }

    private TimeMS() {
        super();
        this.ms = 0;
    }

    private TimeMS(final long seconds, final int ms) {
        super(seconds);
        // The narrowing cast cannot lose digits, because this constructor is reached only through
        // newInstance after isValid has accepted the value.
        this.ms = (short) ms;
    }

    @Override
    TimeMS newInstance(final long seconds, final int ms) {
        return new TimeMS(seconds, ms);
    }

    @Override
    public DataType<TimeMS> getDataType() {
        return TYPE;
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
    int fraction() {
        return this.ms;
    }

    @Override
    String fractionName() {
        return "ms";
    }

    @Override
    int fractionsPerSecond() {
        // This value sets three rules: the milliseconds limit of |ms| < 1000 in isValid, the carry
        // in normalized, and the 500 ms threshold in getRoundedSeconds.
        return 1000;
    }

    public static final class Type extends FractionalTimeType<TimeMS> {

        private Type() {
            super(105, TimeMS.NIL, 3);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Dauer (ms)");
        }

        @Override
        protected TimeMS parseNotNIL(final CharSequence charSequence, final DataFormatContext context) throws InvalidDataException {
            //parsed exactly, then rounded at .5 ms
            return this.convertNotNIL(TimeNano.TYPE.parseNotNIL(charSequence, context));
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
                // Java integer division and remainder truncate toward zero, so ms and rest keep
                // the sign of the nanos. For example, -1_500_000 gives ms -1 with rest -500_000,
                // which rounds to -2.
                int ms = nano.getNanos() / 1_000_000;
                final int rest = nano.getNanos() % 1_000_000;
                if ( rest >= 500_000 ) ms++;
                else if ( rest <= -500_000 ) ms--;
                // Rounding can reach a full second. For example, 999_600_000 ns gives 999 ms plus
                // 1, which is 1000, so this carries to seconds+1 and 0 ms.
                if ( ms == 1000 ) {
                    seconds++;
                    ms = 0;
                } else if ( ms == -1000 ) {
                    seconds--;
                    ms = 0;
                }
                // tryValueOf still rejects the result if the carry pushed the seconds beyond
                // MAX_SECONDS.
                return TimeMS.tryValueOf(seconds, ms);
            }
            //convert from the length of an UTC interval
            if ( data instanceof UTC_Interval )
                return TimeMS.tryValueOf(((UTC_Interval) data).toPeriod().getTimeAsLong(), 0);
            throw InvalidDataException.notConvertable(data);
        }
    }
}
