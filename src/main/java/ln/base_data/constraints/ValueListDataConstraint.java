/*
 * Restricts data to a fixed set of allowed non-NIL values and maps anything outside the set to the
 * NIL of its type, with optional display names per value. Values and names are set once, through
 * the public constructors, through JSON via the private creator, or through the two static
 * decoders that read the encodeContent format. Encoding writes values and names as nested tokens
 * after type id 606.
 */
package ln.base_data.constraints;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lucanet.base.collection.JdkCollectionBridge;
import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.map.ILinkedMap;
import com.lucanet.base.collection.map.RMap;
import com.lucanet.base.collection.set.ISet;
import com.lucanet.base.collection.set.RSet;

import java.util.Arrays;
import java.util.function.Function;

import ln.base_collection.Colls;
import ln.base_collection.ReadableIterable;
import ln.base_collection.ReadableMap;
import ln.base_collection.WritableMap;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.collection.ReadableDataMap;
import ln.base_data.collection.ReadableDataSet;
import ln.base_data.i18n.UIName;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;
import ln.base_encode.TokenEncodings;

import org.jetbrains.annotations.NotNull;

public final class ValueListDataConstraint<T extends Data<T>> extends AbstractDataConstraint<T> {
    
    /**
     * Builds an ILinkedMap from each value to its translated name; the overload below collects
     * into a hash map instead.
     */
    public static <T> ILinkedMap<T, UIName> createTranslationMap(final ObjectIterable<T> values, final Function<T, UIName> translator) {
        return ILinkedMap.ofAll(values.map(t -> RMap.Entry.of(t, translator.apply(t))));
    }
    
    public static <T> ReadableMap<T, UIName> createTranslationMap(final ReadableIterable<T> values, final Function<T, UIName> translator) {
        final WritableMap<T, UIName> map = Colls.newHashMap();
        for (final T t : values) {
            map.add(t, translator.apply(t));
        }
        return map;
    }
    
    private static final long serialVersionUID = 8003868789208459055L;
    
    @JsonProperty("values")
    private final @NotNull ReadableDataSet<T> values;
    
    @JsonProperty("displayNames")
    private final @NotNull ReadableDataMap<T, UIName> displayNames;
    
    public ValueListDataConstraint(final ISet<T> values) {
        this(values, ILinkedMap.of());
    }
    
    public ValueListDataConstraint(final ISet<T> values, final @NotNull ILinkedMap<T, UIName> displayNames) {
        this(ReadableDataSet.valueOf(values), ReadableDataMap.valueOf(displayNames));
    }
    
    /**
     * Every constructor ends here, and any NIL in the set is rejected with
     * IllegalArgumentException, since accept returns NIL to mark a value that is not allowed.
     */
    @JsonCreator
    private ValueListDataConstraint(@JsonProperty("values") final ReadableDataSet<T> values,
                                   @JsonProperty("displayNames") final @NotNull ReadableDataMap<T, UIName> displayNames) {
        super(UIText.DE("Werteliste"));
        for (final T value : values) {
            if (value.isNIL()) {
                throw new IllegalArgumentException("NIL not allowed");
            }
        }
        this.values = values;
        this.displayNames = displayNames;
    }
    
    /**
     * Returns the value itself when it is in the set, or else the NIL of the value's own type;
     * e.g. with the set {A, B}, C becomes the NIL of C's type.
     */
    @Override
    public T accept(final T value) {
        if (this.values.contains(value)) {
            return value;
        } else {
            return value.getDataType().NIL();
        }
    }
    
    @JsonIgnore
    public RSet<T> getValidValues() {
        return this.values;
    }
    
    /**
     * Values without an entry get UIName.NIL rather than null.
     */
    public UIName getDisplayName(final T value) {
        final UIName name = this.displayNames.getOrNull(value);
        return name == null ? UIName.NIL : name;
    }
    
    @Override
    public Text getConstraintNotation(final DataType<T> type, final DataFormatContext context) {
        // The values are passed to getDataTypeName so a decimal type's digit count follows the
        // largest allowed value, and the number of allowed values follows in brackets, e.g. " [3]"
        // for three values.
        return Text.valueOf(
            this.getDataTypeName(type, context, JdkCollectionBridge.asJdkSet(this.values).toArray(new Data[0])).append(" [").append(this.values.size()).append("]")
        );
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;
        
        final ValueListDataConstraint<?> that = (ValueListDataConstraint<?>)o;

        // Display names count for equality through their JDK map views, while hashCode uses only
        // the values; this still agrees with equals, because equal constraints have equal value
        // sets.
        if (!this.values.equals(that.values)) return false;
        return JdkCollectionBridge.asJdkMap(this.displayNames).equals(JdkCollectionBridge.asJdkMap(that.displayNames));
    }
    
    @Override
    public int hashCode() {
        return this.values.hashCode();
    }
    
    @Override
    int typeId() {
        return 606;
    }
    
    @Override
    String encodeContent() {
        // Each value is encoded separately with encodeObject and the array is joined into one
        // token string; that string plus the encoded display-name map form the two outer tokens
        // that decodeWithDisplayNames reads back.
        final String[] valueStrings = new String[this.values.size()];
        {
            int i = 0;
            for (final T value : this.values) {
                valueStrings[i++] = value.encodeObject();
            }
        }
        final String tokensEncoded = TokenEncodings.encodeTokens(valueStrings);
        return TokenEncodings.encodeTokens(new String[]{tokensEncoded, this.displayNames.encode()});
    }
    
    
    static ValueListDataConstraint decodeWithDisplayNames(final String encoded) throws DecodingException {
        // Splits into two tokens: the nested value tokens and the encoded display-name map.
        final String[] tokens = TokenEncodings.decodeTokens(encoded, 2);
        final ISet values = ISet.ofAll(JdkCollectionBridge.asJdkObjectIterable(Arrays.asList(TokenEncodings.decodeTokens(tokens[0])))
            .map(it -> Encodings.decodeThrowIllegalStateException(it, Data.class))
        );
        // A NIL value makes the whole input fail as a DecodingException instead of reaching the
        // constructor's IllegalArgumentException.
        for (final Object value : values) {
            if (((Data<?>)value).isNIL()) {
                throw DecodingException.notDecodable(encoded);
            }
        }
        return new ValueListDataConstraint(values, ILinkedMap.ofAll((RMap)ReadableDataMap.TYPE.decode(tokens[1])));
    }
    
    /**
     * Reads a plain token list of values with no display-name part, so the result has an empty
     * display-name map.
     */
    static ValueListDataConstraint decodeValues(final String content) throws DecodingException {
        final ISet values = ISet.ofAll(JdkCollectionBridge.asJdkObjectIterable(Arrays.asList(TokenEncodings.decodeTokens(content)))
                                       .map(it -> Encodings.decodeThrowIllegalStateException(it, Data.class))
        );
        for (final Object value : values) {
            if (((Data<?>)value).isNIL()) {
                throw DecodingException.notDecodable(content);
            }
        }
        return new ValueListDataConstraint(values);
    }
}
