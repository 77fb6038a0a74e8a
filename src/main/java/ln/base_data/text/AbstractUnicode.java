/*
 * Base for Unicode string data values, each wrapping one final, non-null String that it exposes as
 * a CharSequence and uses for ordering, equality, hashing, formatting and streaming. The nested
 * type class turns encoded strings, Hessian streams and other data into instances by passing a
 * character sequence to a builder. The builder returns its prototype for empty input, normalizes
 * anything else and builds a new value only when normalization did not already produce one.
 * Converters are tried in list order: a UnicodeData converter is registered first, and later
 * additions are placed ahead of it.
 */
package ln.base_data.text;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ln.base_data.AbstractData;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.Data;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.function.SerializableFunction;
import ln.base_data.locale.DataFormatContext;
import ln.base_encode.DecodingException;
import ln.base_util.HessianCompression;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractUnicode<T extends AbstractUnicode>
extends AbstractSortableData<T> implements UnicodeData<T>, Comparable<T> {
    private static final long serialVersionUID = -7025012788095345706L;

    /**
     * Written by Jackson under the JSON key value. It is never null, because each constructor
     * stores either a string or the empty string.
     */
    @JsonProperty("value")
    private final String value;

    /**
     * Builds an instance from a value type alone, which goes to the superclass. The stored string
     * is empty, so length, charAt and hashing still work on such an instance.
     */
    protected AbstractUnicode(final AbstractData.ValueType valueType) {
        super(valueType);
        this.value = "";
    }

    /**
     * The assert runs only when assertions are enabled, so without them an invalid value is stored
     * unchecked.
     */
    protected AbstractUnicode(final UnicodeBuilder builder, final CharSequence value) {
        super();
        assert builder.isValid(value) : value;
        // Use "" instead of null for safety.
        this.value = (value != null) ? value.toString() : "";
    }

    /**
     * Unlike the constructor above, this one always checks validity, and a rejected value raises
     * InvalidDataException before the value is stored.
     */
    protected AbstractUnicode(final UnicodeBuilder builder, final CharSequence value,
                              final AbstractData.ValidationStrategy validationStrategy) throws InvalidDataException {
        super(validationStrategy);
        if (!builder.isValid(value))
            throw InvalidDataException.illegalArguments(value);
        this.value = value.toString();
    }

    @Override
    public final String stringValue() {
        return value;
    }

    @Override
    public final int length() {
        return value.length();
    }

    @Override
    public final char charAt(final int index) {
        return value.charAt(index);
    }

    @Override
    public final CharSequence subSequence(final int start, final int end) {
        return value.subSequence(start, end);
    }

    @Override
    public Text formatNotNIL(final DataFormatContext context) {
        return Text.valueOf(stringValue());
    }

    @Override
    protected final void streamToNotNIL(final OutputStream os) throws IOException {
        HessianCompression.writeString(os, value);
    }

    /**
     * Natural ordering for Comparable: NIL sorts first and two NILs are equal. Otherwise
     * String.compareTo orders by UTF-16 code units, so "B" (66) sorts before "a" (97). The
     * locale-aware ordering is in compareToNotNIL instead.
     */
    @Override
    public int compareTo(final @NotNull T that) {
        if (this.isNIL()) return that.isNIL() ? 0 : -1; // NIL is less than everything else
        if (that.isNIL()) return 1;
        return this.value.compareTo(that.stringValue());
    }

    @Override
    protected final int compareToNotNIL(final T that, final DataFormatContext locale) {
        return locale.compareNaturalLanguageText(this, that);
    }

    @Override
    protected final boolean equalsNotNIL(final T that) {
        return stringValue().equals(that.stringValue());
    }

    @Override
    protected final int hashCodeNotNIL() {
        return value.hashCode();
    }

    /**
     * Data type for Unicode values. Other data is converted by the first converter
     * whose data class matches; otherwise its encoded form is used.
     */
    static abstract class UnicodeType<T2 extends AbstractUnicode> extends AbstractDataType<T2> {
        /**
         * Searched front to back by convertNotNIL, so the first entry whose data class matches
         * decides the result.
         */
        private final List<ConverterEntry> converters = new ArrayList<>();

        UnicodeType(final int typeID, final T2 prototype) {
            super(typeID, prototype, ParameterCategory.STRING);
            // The default entry takes stringValue from any UnicodeData; once addConverters has
            // run, it sits behind the added entries.
            converters.add(new ConverterEntry(UnicodeData.class,
                    data -> ((UnicodeData) data).stringValue()));
        }

        void addConverters(final ConverterEntry... converters) {
            // Inserting at index 0 puts the new entries, in the order given, ahead of all existing
            // ones. Calling with A and later with B gives the order B, A, default.
            this.converters.addAll(0, Arrays.asList(converters));
        }

        @Override
        protected final String encodeNotNIL(final T2 data) {
            return data.stringValue();
        }

        @Override
        protected final T2 decodeNotNIL(final String str) throws DecodingException, InvalidDataException {
            return getUnicodeBuilder().tryValueOf(str);
        }

        @Override
        protected final T2 convertNotNIL(final Data data) throws InvalidDataException {
            for (final ConverterEntry converter : converters) {
                // isAssignableFrom matches the data's own class and also any class that extends or
                // implements the entry's class.
                if (converter.getDataClass().isAssignableFrom(data.getClass())) {
                    final var charSequenceCreator = converter.getCharSequenceCreator();
                    return getUnicodeBuilder().tryValueOf(charSequenceCreator.apply(data));
                }
            }
            // With no matching converter, the string from the data's encode() goes to the builder,
            // which may still reject it with InvalidDataException.
            return getUnicodeBuilder().tryValueOf(data.encode());
        }

        @Override
        protected T2 decodeNotNIL(final InputStream is, final byte typeByte)
                throws IOException, InvalidDataException {
            return getUnicodeBuilder().tryValueOf(HessianCompression.readString(is));
        }

        protected T2 tryValueOf(final CharSequence s) throws InvalidDataException {
            return null;
        }

        protected abstract UnicodeBuilder<T2> getUnicodeBuilder();
    }

    static class ConverterEntry implements Serializable {
        private final Class<?> dataClass;
        private final SerializableFunction<Data, String> charSequenceCreator;

        public ConverterEntry(Class<?> dataClass, SerializableFunction<Data, String> charSequenceCreator) {
            this.dataClass = dataClass;
            this.charSequenceCreator = charSequenceCreator;
        }

        public Class<?> getDataClass() {
            return dataClass;
        }

        public SerializableFunction<Data, String> getCharSequenceCreator() {
            return charSequenceCreator;
        }
    }

    static abstract class UnicodeBuilder<T2 extends AbstractUnicode> {
        private T2 prototype;

        protected UnicodeBuilder(final T2 prototype) {
            this.prototype = prototype;
        }

        /**
         * An empty sequence, such as "", returns the shared prototype without calling normalize.
         * Otherwise the normalized sequence is returned as is when its runtime class equals the
         * prototype's class exactly; a subclass does not count. Any other sequence is turned into
         * a new value by fromSequence.
         */
        protected final T2 tryValueOf(final CharSequence seq) throws InvalidDataException {
            if (seq.length() == 0)
                return prototype;
            final CharSequence normedSeq = normalize(seq);
            if (normedSeq.getClass() == prototype.getClass())
                return (T2)normedSeq;
            return fromSequence(normedSeq);
        }

        abstract T2 fromSequence(CharSequence seq);

        /**
         * May throw InvalidDataException, which stops tryValueOf before any value is built.
         */
        abstract CharSequence normalize(CharSequence seq) throws InvalidDataException;

        abstract boolean isValid(CharSequence seq);
    }
}
