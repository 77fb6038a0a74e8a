package ln.base_data.time.period;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ln.base_data.AbstractDataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.text.CharBuffer;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;

/**
 * A duration in seconds and a fraction of the second: the common part of {@link TimeMS} (milliseconds) and
 * {@link TimeNano} (nanoseconds). Both parts carry the sign of the whole duration; the fraction is a field of the
 * subclass, with its own JSON name.
 *
 * @param <T> the concrete duration type
 */
abstract class AbstractFractionalTime<T extends AbstractFractionalTime<T>> extends AbstractTime<T> {
    private static final long serialVersionUID = -1530247046391158829L;

    //creation: the valueOf and tryValueOf of the subclasses, given their NIL
    static <T extends AbstractFractionalTime<T>> T valueOf(final T nil, final long seconds, final int fraction) {
        final boolean valid = nil.isValid(seconds, fraction);
        assert valid : "Cannot create a new " + nil.getClass().getSimpleName() + "-Object: Invalid arguments: seconds(" + seconds + "), "
                + nil.fractionName() + "(" + fraction + ")";
        return !valid ? nil : nil.newInstance(seconds, fraction);
    }

    static <T extends AbstractFractionalTime<T>> T tryValueOf(final T nil, final long seconds, final int fraction) throws InvalidDataException {
        if ( !nil.isValid(seconds, fraction) )
            throw InvalidDataException.illegalArguments("Invalid " + nil.getClass().getSimpleName() + " arguments: seconds(" + seconds + "), "
                    + nil.fractionName() + "(" + fraction + ")");
        return nil.newInstance(seconds, fraction);
    }

    //The NIL Constructor:
    AbstractFractionalTime() {
        super();
    }

    AbstractFractionalTime(final long seconds) {
        super(seconds);
    }

    //a new duration of the concrete type from valid parts
    abstract T newInstance(final long seconds, final int fraction);

    //the fraction of the second, with the sign of the whole duration; its name and the number of fractions per second
    abstract int fraction();

    abstract String fractionName();

    abstract int fractionsPerSecond();

    boolean isValid(final long seconds, final int fraction) {
        return Math.abs(seconds) <= Time.MAX_SECONDS && Math.abs(fraction) < fractionsPerSecond()
                && !(seconds > 0L && fraction < 0) && !(seconds < 0L && fraction > 0);
    }

    //carries the fraction into the seconds, so that both parts have the same sign
    @SuppressWarnings("unchecked")
    private T normalized(final long seconds, final long fraction) {
        long s = seconds + fraction / fractionsPerSecond();
        long f = fraction % fractionsPerSecond();
        if ( s > 0L && f < 0L ) {
            s--;
            f += fractionsPerSecond();
        } else if ( s < 0L && f > 0L ) {
            s++;
            f -= fractionsPerSecond();
        }
        return valueOf(this.getDataType().NIL(), s, (int) f);
    }

    //the whole seconds, rounded half away from zero
    long getRoundedSeconds() {
        final int half = fractionsPerSecond() / 2;
        return this.getTimeAsLong() + (this.fraction() >= half ? 1 : this.fraction() <= -half ? -1 : 0);
    }

    @Override
    @JsonIgnore
    public boolean hasNegativeLength() {
        return this.getTimeAsLong() < 0L || this.fraction() < 0;
    }

    @Override
    T addPeriod(final T period) {
        return this.normalized(this.getTimeAsLong() + period.getTimeAsLong(), (long) this.fraction() + period.fraction());
    }

    @Override
    @SuppressWarnings("unchecked")
    T negate() {
        return valueOf(this.getDataType().NIL(), -this.getTimeAsLong(), -this.fraction());
    }

    @Override
    protected boolean equalsNotNIL(final T other) {
        return this.getTimeAsLong() == other.getTimeAsLong() && this.fraction() == other.fraction();
    }

    @Override
    protected int hashCodeNotNIL() {
        return Long.hashCode(this.getTimeAsLong()) * 31 + this.fraction();
    }

    @Override
    protected int compareNaturalToNotNIL(final T other) {
        final int result = CompareUtil.compare(this.getTimeAsLong(), other.getTimeAsLong());
        return result != 0 ? result : CompareUtil.compare(this.fraction(), other.fraction());
    }

    /**
     * The type of a duration with a fraction: the encoding is the decimal seconds with a fixed number of fraction
     * digits, e.g. "-3725.500" for milliseconds.
     */
    abstract static class FractionalTimeType<T extends AbstractFractionalTime<T>> extends AbstractDataType<T> {
        //the digits of the fraction in the encoding
        private final int digits;

        FractionalTimeType(final int id, final T nil, final int digits) {
            super(id, nil, ParameterCategory.TIME);
            this.digits = digits;
        }

        @Override
        protected String encodeNotNIL(final T data) {
            final CharBuffer buffer = new CharBuffer();
            if ( data.hasNegativeLength() ) buffer.append('-');
            buffer.append(Math.abs(data.getTimeAsLong()));
            buffer.append('.');
            buffer.appendWithLeadingZero(Math.abs(data.fraction()), this.digits);
            return buffer.toString();
        }

        @Override
        protected T decodeNotNIL(final String s) throws DecodingException, InvalidDataException {
            final int dot = s.indexOf('.');
            if ( dot <= 0 || s.length() - dot - 1 != this.digits ) throw DecodingException.notDecodable(s);
            for ( int i = dot + 1; i < s.length(); i++ )
                if ( s.charAt(i) < '0' || s.charAt(i) > '9' ) throw DecodingException.notDecodable(s);
            final long seconds = DecimalEncodings.decodeDecimalLong(s.substring(0, dot));
            final int fraction = DecimalEncodings.decodeDecimalInt(s.substring(dot + 1));
            return tryValueOf(this.NIL(), seconds, s.charAt(0) == '-' ? -fraction : fraction);
        }
    }
}
