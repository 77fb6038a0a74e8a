package ln.base_data.collection;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.lucanet.base.collection.JdkCollectionBridge;
import com.lucanet.base.collection.iterate.ObjectIterator;
import com.lucanet.base.collection.set.ISet;
import com.lucanet.base.collection.set.ISetBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_collection.Colls;
import ln.base_collection.WritableSet;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.json.IterableSerializer;
import ln.base_data.json.SetDeserializer;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;
import ln.base_encode.TokenEncodings;
import ln.base_util.HessianCompression;

import org.jetbrains.annotations.NotNull;

/**
 * Serialized to JSON as a plain iterable of elements and read back through SetDeserializer.
 */
@JsonSerialize(using = IterableSerializer.class)
@JsonDeserialize(using = SetDeserializer.class)
public final class ReadableDataSet<T extends Data> extends AbstractUnsortableData<ReadableDataSet> implements ISet<T> {

    /**
     * Every element type shares the one empty instance, so the result is an unchecked view of
     * nilSet.
     */
    public static <T extends Data> ReadableDataSet<T> GENERIC_NIL() {
        return nilSet;
    }

    /**
     * An empty set maps to the shared NIL instance, and an existing ReadableDataSet is returned as
     * is. Any other set is held directly, not copied.
     */
    public static <T extends Data> ReadableDataSet<T> valueOf(ISet<T> set) {
        if (set.isEmpty()) {
            return GENERIC_NIL();
        } else if (set instanceof ReadableDataSet) {
            return (ReadableDataSet) set;
        } else {
            return new ReadableDataSet<T>(set);
        }
    }

    public static <T extends Data> ReadableDataSet<T> valueOf(Iterable<T> iterable) {
        // Collecting into a hash set first collapses duplicates, so a list with "A", "A" yields a
        // one-element set.
        WritableSet<T> ws = Colls.newHashSet(iterable);
        if (!iterable.iterator().hasNext()) {
            return GENERIC_NIL();
        } else {
            return new ReadableDataSet<T>(ISet.ofAll(JdkCollectionBridge.asJdkObjectIterable(ws)));
        }
    }

    private static final long serialVersionUID = 1367452111550927803L;

    /**
     * Must stay above TYPE: the Type constructor reads nilSet, which would still be null if TYPE
     * were initialized first.
     */
    private static final ReadableDataSet nilSet = new ReadableDataSet();
    public static final Type TYPE = new Type();

    private final ISet<T> items;

    /**
     * Only used for the NIL instance. It is marked NIL through the super constructor and holds no
     * items.
     */
    private ReadableDataSet() {
        super(NIL_INSTANCE);
        this.items = ISet.of();
    }

    private ReadableDataSet(ISet<T> items) {
        this.items = items;
    }

    @Override
    public DataType<ReadableDataSet> getDataType() {
        return TYPE;
    }

    @Override
    public boolean contains(T object) {
        return items.contains(object);
    }

    @Override
    public int size() {
        return items.size();
    }

    @NotNull
    @Override
    public ObjectIterator<T> iterator() {
        return items.iterator();
    }

    @Override
    protected boolean equalsNotNIL(ReadableDataSet other) {
        return items.equals(other.items);
    }

    @Override
    protected int hashCodeNotNIL() {
        return items.hashCode();
    }

    /**
     * Layout is the element count followed by each element's own stream form.
     * decodeNotNIL(InputStream) reads it back in exactly this order.
     */
    @Override
    protected void streamToNotNIL(OutputStream outputStream) throws IOException {
        // als erstes speichern wir die Anzahl der Elemente
        HessianCompression.writeInt(outputStream, this.size());
        // danach die Elemente selbst
        for (final Data element : items) {
            element.streamObject(outputStream);
        }
    }

    public static final class Type extends AbstractDataType<ReadableDataSet> {

        private Type() {
            super(255, nilSet, ParameterCategory.NONE);
        }

        @Override
        public UIName getUIName() {
            return UIName.DE("Set");
        }

        /**
         * try to decode the given binary input stream to an object of the
         * {@link DataType} specific value class.
         *
         * @param inputStream input stream in which the binary data is
         *                    available
         *
         * @return an {@link Object} instance of the specified value class for
         *         the {@link DataType} instance
         *
         * @throws IOException if the object cannot be decoded from the given
         *                     {@link InputStream}
         */
        @Override
        protected ReadableDataSet<Data> decodeNotNIL(InputStream inputStream, byte type) throws IOException {

            // als erstes lesen wir die Anzahl der Elemente aus dem Stream
            int size = HessianCompression.readNextInt(inputStream);
            // danach können wir die Elemente lesen und übernehmen
            final ISetBuilder<Data> elements = ISetBuilder.of();
            // The count read above drives the loop, so a stream with fewer elements than announced
            // fails inside decodeObject. A count of 0 yields a new empty set rather than the
            // shared NIL instance.
            for (int i = 0; i < size; i++) {
                Data data = Encodings.decodeObject(inputStream);
                elements.inject(data);
            }

            return new ReadableDataSet<>(elements.build());
        }

        /**
         * try to encode the given object to a {@link String}.
         *
         * @param object object to be encoded
         *
         * @return encoded {@link String} representation of the object
         */
        @Override
        protected String encodeNotNIL(ReadableDataSet object) {
            // One token per element, in iteration order. Each element encodes itself, including
            // its type, so mixed element types survive the round trip.
            String[] tokenArray = new String[object.size()];

            int i = 0;
            for (Object element : object) {
                tokenArray[i++] = ((Data) element).encodeObject();
            }
            return TokenEncodings.encodeTokens(tokenArray);
        }

        /**
         * try to decode the given string to an object of the {@link DataType}
         * specific value class.
         *
         * @param str input string representation
         *
         * @return an {@link Object} instance of the specified value class for
         *         the {@link DataType} instance
         *
         * @throws DecodingException if the object cannot be decoded
         */
        @Override
        protected ReadableDataSet<Data> decodeNotNIL(String str) throws DecodingException {
            // Each token is decoded to the Data subtype it names, so the resulting set may hold
            // mixed types.
            String[] tokenArray = TokenEncodings.decodeTokens(str);

            final ISetBuilder<Data> elements = ISetBuilder.of();
            for (String token : tokenArray) {
                Data data = Encodings.decodeObject(token, Data.class);
                elements.inject(data);
            }
            return new ReadableDataSet<>(elements.build());
        }
    }
}
