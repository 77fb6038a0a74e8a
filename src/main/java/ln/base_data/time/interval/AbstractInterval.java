package ln.base_data.time.interval;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lucanet.base.collection.list.IListBuilder;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractNaturalOrderedData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.collection.ReadableDataList;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_data.time.period.AbstractPeriod;
import ln.base_data.time.point.AbstractPoint;
import ln.base_encode.DecodingException;

/**
 * An interval contains <b>two points of the same type</b>: a start and an end (start &lt;= end). Both ends belong to
 * the interval, so its length counts both of them.<br>
 *
 * <br>The string encoding is "start/end" (the encodings of the two points); formatted, the two points are joined by
 * {@link DataFormatContext#getRangeHyphen()} ("start..end").
 *
 * @param <I> the concrete interval type
 * @param <P> the type of the start and end points
 * @param <D> the period type of the interval's length
 */
public abstract class AbstractInterval<I extends AbstractInterval, P extends AbstractPoint, D extends AbstractPeriod>
        extends AbstractNaturalOrderedData<I> {
    private static final long serialVersionUID = -4617259430862259146L;

    //separates start and end in the encoding; it occurs in no point encoding
    private static final char ENCODING_SEPARATOR = '/';

    @JsonProperty("start") private final P start;
    @JsonProperty("end") private final P end;

    //the cached result of doInitLength(); 0 until it is computed (a valid interval has at least the length 1)
    @JsonIgnore private transient volatile long length;

    //The NIL Constructor: both ends are the NIL point
    AbstractInterval(final P nil) {
        super(NIL_INSTANCE);
        this.start = nil;
        this.end = nil;
    }

    AbstractInterval(final P start, final P end) {
        this.start = start;
        this.end = end;
    }

    AbstractInterval(final P start, final P end, final AbstractData.ValidationStrategy validation) throws InvalidDataException {
        super(validation);
        if ( !isValidRange(start, end) )
            throw InvalidDataException.illegalArguments("Invalid interval arguments: start(" + start + "), end(" + end + ")");
        this.start = start;
        this.end = end;
    }

    //neither end is NIL and the start is not after the end
    @SuppressWarnings("unchecked")
    static boolean isValidRange(final AbstractPoint start, final AbstractPoint end) {
        return !start.isNIL() && !end.isNIL() && start.compareTo(end) <= 0;
    }

    @JsonIgnore
    public P getStart() {
        return this.start;
    }

    @JsonIgnore
    public P getEnd() {
        return this.end;
    }

    /**
     * @return the length of the interval as a period, both ends counted; the NIL period for the NIL interval
     */
    public D toPeriod() {
        return this.isNIL() ? this.getPeriodNILInstance() : this.getPeriod();
    }

    /**
     * @return the number of units (days, months, seconds) of the interval, both ends counted; 0 for the NIL interval
     */
    @JsonIgnore
    public long getLength() {
        if ( this.isNIL() ) return 0L;
        if ( this.length == 0L ) this.length = this.doInitLength();
        return this.length;
    }

    @JsonIgnore
    abstract D getPeriod();

    //the points from the start to the end, one by one from getPoint
    ReadableDataList<P> listPoints() {
        final int length = (int) this.getLength();
        final IListBuilder<P> builder = IListBuilder.ofInitialCapacity(length);
        for ( int i = 0; i < length; i++ )
            builder.inject(this.getPoint(i));
        return ReadableDataList.valueOf(builder.build());
    }

    abstract P getPoint(final int index);

    protected abstract I newInstance(final P start, final P end);

    protected abstract long doInitLength();

    @JsonIgnore
    protected abstract D getPeriodNILInstance();

    @Override
    protected Text formatNotNIL(final DataFormatContext context) {
        return Text.valueOf(this.start.format(context).stringValue() + context.getRangeHyphen().stringValue()
                + this.end.format(context).stringValue());
    }

    @Override
    protected boolean equalsNotNIL(final I other) {
        return this.start.equals(other.getStart()) && this.end.equals(other.getEnd());
    }

    @Override
    protected int hashCodeNotNIL() {
        return this.start.hashCode() * 31 + this.end.hashCode();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected int compareNaturalToNotNIL(final I other) {
        final int result = this.start.compareTo(other.getStart());
        return result != 0 ? result : this.end.compareTo(other.getEnd());
    }

    abstract static class IntervalType<T extends AbstractInterval> extends AbstractDataType<T> {

        IntervalType(final int id, final T nil, final ParameterCategory category) {
            super(id, nil, category);
        }

        abstract T fromPoint(final AbstractPoint point) throws InvalidDataException;

        abstract T fromInterval(final AbstractInterval interval) throws InvalidDataException;

        //the hook of decode and parse: builds the interval from its two (not NIL) points
        abstract T fromRange(final Data start, final Data end) throws InvalidDataException;

        //the type of the start and end points, taken from the NIL interval's NIL point
        private DataType<?> getPointType() {
            return this.NIL().getStart().getDataType();
        }

        @Override
        protected T convertNotNIL(final Data data) throws InvalidDataException {
            if ( data instanceof AbstractPoint ) return this.fromPoint((AbstractPoint) data);
            else if ( data instanceof AbstractInterval ) return this.fromInterval((AbstractInterval) data);
            else throw InvalidDataException.notConvertable(data);
        }

        @Override
        protected String encodeNotNIL(final T data) {
            return data.getStart().encode() + ENCODING_SEPARATOR + data.getEnd().encode();
        }

        @Override
        protected T decodeNotNIL(final String s) throws DecodingException, InvalidDataException {
            final int separator = s.indexOf(ENCODING_SEPARATOR);
            if ( separator <= 0 || separator == s.length() - 1 || s.indexOf(ENCODING_SEPARATOR, separator + 1) >= 0 )
                throw DecodingException.notDecodable(s);
            final DataType<?> pointType = this.getPointType();
            return this.fromRange(pointType.decode(s.substring(0, separator)), pointType.decode(s.substring(separator + 1)));
        }

        //"start..end": the text is split at the range hyphen; where a point format contains the hyphen's characters,
        //each occurrence is tried until both parts parse
        @Override
        protected T parseNotNIL(final CharSequence charSequence, final DataFormatContext context) throws InvalidDataException {
            final String text = charSequence.toString();
            final String hyphen = context.getRangeHyphen().stringValue();
            final DataType<?> pointType = this.getPointType();

            if ( !hyphen.isEmpty() ) {
                for ( int i = text.indexOf(hyphen); i >= 0; i = text.indexOf(hyphen, i + 1) ) {
                    final Data start;
                    final Data end;
                    try {
                        start = pointType.parse(Text.valueOf(text.substring(0, i).trim()), context);
                        end = pointType.parse(Text.valueOf(text.substring(i + hyphen.length()).trim()), context);
                    } catch ( final InvalidDataException ignore ) {
                        continue; // try the next occurrence
                    }
                    if ( !start.isNIL() && !end.isNIL() ) return this.fromRange(start, end);
                }
            }
            throw InvalidDataException.notParsable(charSequence);
        }
    }
}
