/*
 * Immutable insertion-ordered map from Data keys to Data values that is itself a Data value. It
 * exposes the wrapped ILinkedMap through both ILinkedMap and the ReadableMap interface. The
 * valueOf factories collapse empty input to the shared genericNil, while the decoders build
 * instances directly. The nested Type converts maps to and from a token string in which each entry
 * is a two-token key/value string. It also reads a binary stream, which streamToNotNIL writes as a
 * count followed by alternating key and value objects. decodeGeneric adds a runtime class check so
 * callers can obtain a map typed with concrete key and value classes.
 */
package ln.base_data.collection;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.lucanet.base.collection.iterate.ObjectIterator;
import com.lucanet.base.collection.map.ILinkedMap;
import com.lucanet.base.collection.map.ILinkedMapBuilder;
import com.lucanet.base.collection.map.RMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_collection.ReadableIterable;
import ln.base_collection.ReadableIterator;
import ln.base_collection.ReadableMap;
import ln.base_collection.impl.AbstractReadableIterable;
import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.json.MapDeserializer;
import ln.base_data.json.MapSerializer;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;
import ln.base_encode.TokenEncodings;
import ln.base_util.HessianCompression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@JsonSerialize(using = MapSerializer.class)
@JsonDeserialize(using = MapDeserializer.class)
public final class ReadableDataMap<K extends Data, V extends Data>
        extends AbstractUnsortableData<ReadableDataMap>
        implements ILinkedMap<K, V>, ReadableMap<K, V> {

    static private final long serialVersionUID = -7298224833625765020L;

    /**
     * Shared empty instance used for every key and value type. GENERIC_NIL casts it unchecked,
     * which cannot expose wrongly typed entries because it holds none.
     */
    static private final ReadableDataMap<Data, Data> genericNil = new ReadableDataMap<>();
    @SuppressWarnings({"unchecked", "CastToConcreteClass", "BoundedWildcard"})
    static public <K extends Data, V extends Data> ReadableDataMap<K, V> GENERIC_NIL() {
        return (ReadableDataMap<K, V>) genericNil;
    }

    /**
     * Returns genericNil for an empty map and the same object for a ReadableDataMap; any other map
     * is wrapped directly without copying.
     */
    static public <K extends Data, V extends Data> ReadableDataMap<K, V> valueOf(ILinkedMap<K, V> baseMap) {
        if (baseMap.isEmpty()) return GENERIC_NIL();
        if (baseMap instanceof ReadableDataMap) return (ReadableDataMap<K, V>) baseMap;
        return new ReadableDataMap<>(baseMap);
    }

    @Deprecated
    static public <K extends Data, V extends Data> ReadableDataMap<K, V> valueOf(ReadableMap<K, V> map) {

        if (map.isEmpty()) return GENERIC_NIL();

        // Raw builder; entries are added in the order map.entries() yields them.
        ILinkedMapBuilder builder = ILinkedMapBuilder.of();

        for (ReadableMap.Entry<K, V> entry : map.entries()) {
            builder.inject(entry.getKey(), entry.getValue());
        }

        return new ReadableDataMap<>(builder.build());
    }

    public static final ReadableDataMap.Type TYPE = new ReadableDataMap.Type();

    private final ILinkedMap<K, V> map;

    @SuppressWarnings("unchecked")
    private ReadableDataMap() {
        super(NIL_INSTANCE);
        this.map = ILinkedMap.of();
    }

    private ReadableDataMap(ILinkedMap<K, V> baseMap) {
        this.map = baseMap;
    }


    @SuppressWarnings("unchecked")
    @Override
    public DataType<ReadableDataMap> getDataType() {
        return TYPE;
    }


    @Override public boolean containsKey(K key) { return map.containsKey(key); }
    /**
     * Delegates through getIfPresent to the base map's getOrNull, so both methods give the same
     * result for an absent key.
     */
    @Nullable @Override public V getOrNull(@NotNull K key) { return getIfPresent(key); }

    @Override public V getIfPresent(K key) { return map.getOrNull(key); }

    /**
     * Wraps the base map's key view for the ReadableIterable interface.
     */
    @Override
    public ReadableIterable<K> keys() { return ReadableIterable.of(map.keys()); }

    @Override public boolean isEmpty() { return map.isEmpty(); }
    @NotNull @Override public V get(@NotNull K key) { return map.get(key); }

    @NotNull @Override
    public ObjectIterator<RMap.Entry<K, V>> iterator() { return map.iterator(); }

    @Override
    public ReadableIterable<V> values() { return ReadableIterable.of(map.values()); }

    @Override public int size() { return map.size(); }

    /**
     * Adapter for the ReadableMap API. Each iterator() call starts a fresh iterator over this map,
     * and each next() wraps the current RMap.Entry in a view that reads the key and value from it.
     */
    @Override
    @Deprecated(forRemoval = true)
    public ReadableIterable<ReadableMap.Entry<K, V>> entries() {
        return new AbstractReadableIterable<ReadableMap.Entry<K, V>>() {

            @Override
            public @NotNull ReadableIterator<ReadableMap.Entry<K, V>> iterator() {

                return new ReadableIterator<>() {

                    // Created per iterator, so separate iterations of the returned iterable do not
                    // share a position.
                    private final ObjectIterator<RMap.Entry<K, V>> sourceIterator = ReadableDataMap.this.iterator();

                    @Override
                    public boolean hasNext() { return sourceIterator.hasNext(); }

                    @Override
                    public @NotNull ReadableMap.Entry<K, V> next() {
                        RMap.Entry<K, V> next = sourceIterator.next();
                        return new ReadableMap.Entry<>() {
                            @Override public K getKey() { return next.key(); }
                            @Override public V getValue() { return next.value(); }
                        };
                    }

                };
            }

        };
    }

    /**
     * Returns the backing map itself, not a copy.
     */
    public ILinkedMap<K, V> toBaseMap() { return map; }


    @Override
    protected boolean equalsNotNIL(ReadableDataMap rhs) {
        return map.equals(rhs.map);
    }

    @Override
    protected int hashCodeNotNIL() {
        return map.hashCode();
    }


    @Override
    protected void streamToNotNIL(OutputStream outputStream) throws IOException {
        // Binary form: the entry count as a Hessian-compressed int, then for each entry the key
        // followed by the value, in the map's iteration order. decodeNotNIL(InputStream) reads in
        // the same order.
        HessianCompression.writeInt(outputStream, size());

        for (RMap.Entry<K, V> entry : this) {
            entry.key().streamObject(outputStream);
            entry.value().streamObject(outputStream);
        }
    }


    static public final class Type extends AbstractDataType<ReadableDataMap> {

        private Type() {
            // Passes genericNil as the nil value, so genericNil must be declared above TYPE.
            super(256, genericNil, ParameterCategory.NONE);
        }

        public UIName getUIName() {
            return UIName.DE("Map");
        }


        /**
         * Decodes the given String representation and checks that every key and value is an
         * instance of the given classes.
         *
         * @throws DecodingException if decoding was not possible or a key or value has the wrong class.
         */
        @SuppressWarnings("unchecked")
        public <K extends Data, V extends Data> ReadableDataMap<K, V> decodeGeneric(String encodedFormat, Class<K> keyClass, Class<V> valueClass) throws DecodingException {

            // Decodes untyped first, then walks every entry. The first key or value whose runtime
            // class is not assignable to the requested class aborts with a DecodingException whose
            // message includes the whole encoded string.
            ReadableDataMap<Data, Data> map = decode(encodedFormat);

            for (RMap.Entry<Data, Data> entry : map) {
                if (!keyClass.isAssignableFrom(entry.key().getClass())) {
                    throw DecodingException.notDecodable(encodedFormat + ": wrong key class: " + entry.key().getClass());
                }

                if (!valueClass.isAssignableFrom(entry.value().getClass())) {
                    throw DecodingException.notDecodable(encodedFormat + ": wrong value class: " + entry.value().getClass());
                }
            }

            // Casting through Object lets the compiler accept the change of type parameters; the
            // loop above is the only check behind it.
            return (ReadableDataMap<K, V>) (Object) map;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected String encodeNotNIL(ReadableDataMap map) {
            // Each entry becomes a nested two-token string of the key's and value's encodeObject
            // forms, and these entry strings form the outer token list.
            String[] entryStrings = new String[map.size()];

            int i = 0;
            for (RMap.Entry<Data, Data> entry : (ReadableDataMap<Data, Data>) map) {
                entryStrings[i++] = TokenEncodings.encodeTokens(entry.key().encodeObject(), entry.value().encodeObject()); // each key-value pair has a length of 2
            }
            return TokenEncodings.encodeTokens(entryStrings);
        }

        @Override
        protected final ReadableDataMap<Data,Data> decodeNotNIL(InputStream inputStream, byte substituteIndicator) throws IOException {

            // Reads the count, then that many key and value pairs in the order streamToNotNIL
            // wrote them.
            int size = HessianCompression.readNextInt(inputStream);
            ILinkedMapBuilder<Data,Data> builder = ILinkedMapBuilder.of();

            for (int i = 0; i < size; i++) {
                Data key = (Data) Encodings.decodeObject(inputStream);
                Data value = (Data) Encodings.decodeObject(inputStream);

                builder.force(key, value);
            }

            // Constructed directly rather than through valueOf, so a count of 0 gives a new empty
            // instance instead of genericNil.
            return new ReadableDataMap<>(builder.build());
        }

        @SuppressWarnings("unchecked")
        @Override
        protected ReadableDataMap<Data,Data> decodeNotNIL(String encodedToken) throws DecodingException {

            // The outer token count equals the number of entries.
            String[] entryStrings = TokenEncodings.decodeTokens(encodedToken); // may be of size 0

            ILinkedMapBuilder<Data,Data> builder = ILinkedMapBuilder.of();

            for (String substring : entryStrings) {
                // Each entry string must split into exactly two tokens, key then value, as
                // encodeNotNIL wrote them.
                String[] tokens = TokenEncodings.decodeTokens(substring, 2);
                Data key = Encodings.decodeObject(tokens[0], Data.class);
                Data value = Encodings.decodeObject(tokens[1], Data.class);

                builder.force(key, value);
            }

            // As with the stream decoder, an empty token list does not collapse to genericNil.
            return new ReadableDataMap<>(builder.build());
        }

    }

}
