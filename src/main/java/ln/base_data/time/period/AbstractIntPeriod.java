/*
 * Integer-valued periods keep their whole value in one int length, and equality, hashing,
 * ordering, addition and text output all derive from it. Subclasses supply add(int), the singular
 * and plural unit names and a concrete IntPeriodType; negate rebuilds through that type's fromInt,
 * so results pass the subclass's own factory. IntPeriodType stores the length as a JDBC integer,
 * encodes it as a decimal string, parses "number plus unit name" text, and routes conversion by
 * the source's kind to four abstract from-methods.
 */
package ln.base_data.time.period;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractDataType;
import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.ParameterCategory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.NumericData;
import ln.base_data.text.Text;
import ln.base_data.time.interval.AbstractInterval;
import ln.base_data.time.point.AbstractPoint;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;

public abstract class AbstractIntPeriod<T extends AbstractIntPeriod> extends AbstractPeriod<T> {
    /**
     * Jackson writes this from the field itself, since the getter is ignored; the subclasses' JSON
     * creators read the same "periodLength" key.
     */
    @JsonProperty("periodLength") private final int periodLength;

    //The NIL Constructor:
    AbstractIntPeriod() {
        // Length 0 is paired with the NIL marker passed to the superclass, which is what sets this
        // instance apart from an ordinary zero-length period.
        super(NIL_INSTANCE);
        this.periodLength = 0;
    }

    AbstractIntPeriod(final int periodLength) {
        this.periodLength = periodLength;
    }

    @Override
    @JsonIgnore
    public boolean hasNegativeLength() {
        return this.getPeriodLength() < 0;
    }

    @JsonIgnore
    public int getPeriodLength() {
        return this.periodLength;
    }

    protected abstract T add(final int amount);

    @JsonIgnore
    protected abstract UIName getSingularName();

    @JsonIgnore
    protected abstract UIName getPluralName();

    @Override
    T addPeriod(final T period) { return this.add(period.getPeriodLength()); }

    @Override
    T negate() { return ((IntPeriodType<T>)this.getDataType()).fromInt(-1 * this.getPeriodLength()); }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean equalsNotNIL(final T period) {
        return this.periodLength == period.getPeriodLength();
    }

    @Override
    protected int hashCodeNotNIL() {
        return this.periodLength;
    }


    @Override
    @SuppressWarnings("MagicConstant")
    protected Text formatNotNIL(final DataFormatContext context) {
        // Only 1 and -1 take the singular unit name; every other length, 0 included, takes the
        // plural, e.g. 2 yields "2 " plus the translated plural.
        final boolean isSingular = this.getPeriodLength() == 1 || this.getPeriodLength() == -1;
        return Text.valueOf("" + this.getPeriodLength() + " " + (isSingular ? this.getSingularName() : this.getPluralName()).translate(context).stringValue());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected int compareNaturalToNotNIL(final T o) {
        return CompareUtil.compare(this.periodLength, o.getPeriodLength());
    }

    abstract static class IntPeriodType<T extends AbstractIntPeriod> extends AbstractDataType<T> implements JDBCCapableDataType<T> {

        IntPeriodType(final @SuppressWarnings("SameParameterValue") int id, final T nil) {
            this(id, nil, ParameterCategory.TIME);
        }

        IntPeriodType(final @SuppressWarnings("SameParameterValue") int id, final T nil, final ParameterCategory category) {
            super(id, nil, category);
        }

        @Override
        public JDBCType createJDBCType(final DataConstraint<T> constraint, final JDBCTypeFactory factory) throws InvalidDataException {
            return factory.newInteger();
        }

        @Override
        protected T convertNotNIL(final Data data) throws InvalidDataException {
            if ( data instanceof AbstractPeriod ) return this.fromPeriod(((AbstractPeriod) data));
            else if ( data instanceof AbstractPoint ) return this.fromPoint(((AbstractPoint) data));
            else if ( data instanceof AbstractInterval ) return this.fromInterval(((AbstractInterval) data));
            else if ( data instanceof NumericData ) return this.fromInt((int)((NumericData) data).doubleValue());
            else throw InvalidDataException.notConvertable(data);
        }

        abstract T fromInt(final int i);

        abstract T fromPeriod(final AbstractPeriod period) throws InvalidDataException;

        abstract T fromPoint(final AbstractPoint point) throws InvalidDataException;

        abstract T fromInterval(final AbstractInterval interval) throws InvalidDataException;

        @Override
        protected String encodeNotNIL(final T data) {
            return Integer.toString(data.getPeriodLength());
        }

        @Override
        protected T decodeNotNIL(final String s) throws DecodingException, InvalidDataException {
            try {
                return this.fromInt(Integer.parseInt(s));
            } catch ( final NumberFormatException nfe ) {
                // Any string that is not a plain int, such as "1.5" or an empty one, becomes a
                // DecodingException carrying the parse error.
                throw DecodingException.notDecodable(s, nfe);
            }
        }

        @Override
        protected T parseNotNIL(final CharSequence charSequence, final DataFormatContext context) throws InvalidDataException {
            // Unit names are read from the type's NIL instance because they are instance methods;
            // names and input are lowercased so matching ignores case.
            final String singular = ((AbstractIntPeriod)this.NIL()).getSingularName().translate(context).stringValue().toLowerCase();
            final String plural = ((AbstractIntPeriod)this.NIL()).getPluralName().translate(context).stringValue().toLowerCase();
            final String str = charSequence.toString().trim().toLowerCase();

            int indexTo = -1;

            if ( str.endsWith(singular) ) indexTo = str.length() - singular.length();
            // If both names end the text, the smaller cut index wins, stripping the longer suffix.
            // With names "monat"/"monate", " 12 Monate" becomes "12 monate" (length 9), only the
            // plural matches, indexTo is 9-6=3, and "12 " trims to 12; text ending in neither name
            // is notParsable.
            if ( str.endsWith(plural) ) indexTo = indexTo == -1 ? str.length() - plural.length() : Math.min(indexTo, str.length() - plural.length());
            if ( indexTo == -1 ) throw InvalidDataException.notParsable(charSequence);

            final int i;
            try {
                // A missing or non-numeric prefix, e.g. just "tage", makes parseInt fail, which is
                // reported as notParsable.
                i = Integer.parseInt(str.substring(0, indexTo).trim());
            } catch ( final NumberFormatException nfe ) {
                throw InvalidDataException.notParsable(charSequence);
            }

            return this.fromInt(i);
        }
    }

}
