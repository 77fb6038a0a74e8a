/*
 * Immutable list of Data values that is itself a Data value, delegating every list query to a
 * wrapped IList. Both valueOf overloads map empty input to the shared genericNil instance. The
 * nested Type converts lists to and from a token string, with one token per element produced by
 * encodeObject. It also reads a binary stream, which streamToNotNIL writes as a count followed by
 * each element's own stream form.
 */
package ln.base_data.collection;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.lucanet.base.collection.JdkCollectionBridge;
import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.iterate.ObjectIterator;
import com.lucanet.base.collection.list.IList;
import com.lucanet.base.collection.list.IListBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_collection.ReadableList;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.json.IterableSerializer;
import ln.base_data.json.ListDeserializer;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;
import ln.base_encode.TokenEncodings;
import ln.base_util.HessianCompression;

import org.jetbrains.annotations.NotNull;

@JsonSerialize(using = IterableSerializer.class)
@JsonDeserialize(using = ListDeserializer.class)
public final class ReadableDataList<T extends Data>
        extends AbstractUnsortableData<ReadableDataList>
        implements IList<T> {

    private static final long serialVersionUID = -149111125152427049L;

    /**
     * One untyped empty instance shared by every element type. GENERIC_NIL hands it out under the
     * caller's type parameter without a check; since it holds no elements, nothing wrongly typed
     * can be read from it.
     */
    static final private ReadableDataList genericNil = new ReadableDataList();
    static public <T extends Data> ReadableDataList<T> GENERIC_NIL() { return genericNil; }

    /**
     * An existing ReadableDataList is returned as is, and any other IList is stored directly
     * without copying.
     */
    static public <T extends Data> ReadableDataList<T> valueOf(IList<T> items) {
        if (items.isEmpty()) return GENERIC_NIL();
        if (items instanceof ReadableDataList) return (ReadableDataList<T>) items;
        return new ReadableDataList<>(items);
    }

    static public <T extends Data> ReadableDataList<T> valueOf(ReadableList<T> items) {
        if (items.isEmpty()) return GENERIC_NIL();
        // Copies a ReadableList into a new IList through the JDK iterable bridge.
        return new ReadableDataList<>(IList.ofAll(JdkCollectionBridge.asJdkObjectIterable(items)));
    }


    /**
     * Declared after genericNil because the Type constructor passes genericNil to its superclass,
     * and static initialization follows textual order.
     */
    public static final ReadableDataList.Type TYPE = new ReadableDataList.Type();

    private final IList<T> items;

    @SuppressWarnings("unchecked")
    private ReadableDataList() {
        super(NIL_INSTANCE);
        this.items = IList.of();
    }

    private ReadableDataList(IList<T> items) {
        this.items = items;
    }


    @SuppressWarnings("unchecked")
    @Override
    public DataType<ReadableDataList> getDataType() {
        return TYPE;
    }


    @NotNull @Override public T get(int index) { return items.get(index); }
    @Override public boolean contains(@NotNull T item) { return items.contains(item); }
    @Override public boolean containsAll(@NotNull ObjectIterable<? extends T> items) { return this.items.containsAll(items); }
    @Override public int indexOf(@NotNull T item) { return items.indexOf(item); }

    @Override public int size() { return items.size(); }
    @Override public @NotNull ObjectIterator<T> iterator() { return items.iterator(); }


    @Override
    protected boolean equalsNotNIL(ReadableDataList rhs) {
        return items.equals(rhs.items);
    }

    @Override
    protected int hashCodeNotNIL() {
        return items.hashCode();
    }


    @Override
    protected void streamToNotNIL(OutputStream outputStream) throws IOException {
        // Binary form: the element count as a Hessian-compressed int, then each element through
        // its own streamObject. decodeNotNIL(InputStream) reads in exactly this order.
        HessianCompression.writeInt(outputStream, size());

        for (Data data : items) {
            data.streamObject(outputStream);
        }
    }


    static public final class Type extends AbstractDataType<ReadableDataList> {

        private Type() {
            super(254, genericNil, ParameterCategory.NONE);
        }

        public UIName getUIName() {
            return UIName.DE("Liste");
        }


        @SuppressWarnings("unchecked")
        @Override
        protected String encodeNotNIL(ReadableDataList genericList) {
            // Each element becomes one token via encodeObject, which Encodings.decodeObject reads
            // back in decodeNotNIL(String).
            String[] itemStrings = new String[genericList.size()]; // may be of size 0

            for (int i = 0; i < genericList.size(); i++) {
                itemStrings[i] = genericList.get(i).encodeObject();
            }

            return TokenEncodings.encodeTokens(itemStrings);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final ReadableDataList decodeNotNIL(InputStream inputStream, byte substituteIndicator) throws IOException {

            // Reads the count written by streamToNotNIL, then decodes that many objects in order.
            int size = HessianCompression.readNextInt(inputStream);
            IListBuilder<Data> builder = IListBuilder.of();

            for (int i = 0; i < size; i++) {
                Data data = (Data) Encodings.decodeObject(inputStream);
                builder.inject(data);
            }

            // Going through valueOf means a count of 0 yields genericNil rather than a fresh empty
            // list.
            return ReadableDataList.valueOf(builder.build());
        }

        @SuppressWarnings("unchecked")
        @Override
        protected ReadableDataList decodeNotNIL(String encodedToken) throws DecodingException {

            // No fixed token count is given, because the number of tokens is the number of
            // elements.
            String[] itemStrings = TokenEncodings.decodeTokens(encodedToken); // may be of size 0
            IListBuilder builder = IListBuilder.of();

            for (String substring : itemStrings) {
                // Data.class is passed as the expected type, so each token has to decode to a Data
                // instance.
                Data data = Encodings.decodeObject(substring, Data.class);
                builder.inject(data);
            }

            // Empty input again collapses to genericNil through valueOf.
            return ReadableDataList.valueOf(builder.build());
        }

    }

}
