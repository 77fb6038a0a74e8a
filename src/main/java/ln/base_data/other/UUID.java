package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.decode.DataDecoder;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.HexEncodings;
import ln.base_util.EqualsAndHashCodeUtil;
import ln.base_util.HessianCompression;
import ln.base_util.RegexUtil;

import org.jetbrains.annotations.NotNull;

/**
 * UUID holds a standard 128-bit <i>Universally Unique Identifier</i> (UUID).
 * <p/>
 * The string form of an UUID has 36 characters, wrapped in an instance of {@link UUID}:
 * <PRE>
 * "aaaaaxxx-bbbb-cccc-dddd-eeeeffffaaaa"
 * </PRE>
 * The grouping of the 32 hex digits is as follows: 8-4-4-4-12.
 */
public final class UUID extends AbstractUnsortableData<UUID>
{
    private static final long serialVersionUID = -1348516709178231557L;

    /**
     * NIL instance.
     */
    public static final UUID NIL = new UUID();


    //========================================= type =========================================


    public static final class Type extends AbstractDataType<UUID>
    {
        private Type()
        {
            super(5, NIL, ParameterCategory.OTHER);

            // additional decoder for the "$"-prefixed form with '_' separators
            addAdditionalDataDecoder(new DataDecoder<>()
            {
                @Override
                public UUID decode(@NotNull String value) throws DecodingException
                {
                    // 37 characters are the "$" plus the 36 characters of the standard form.
                    if (value.length() == 37 && value.startsWith("$"))
                    {
                        String parts[] = RegexUtil.split(value.substring(1), '_');
                        return fromParts(value, parts);
                    }
                    else
                    {
                        throw DecodingException.notDecodable(value);
                    }
                }

                @Override
                public int getDecoderID()
                {
                    return 186;
                }
            });
        }

        @Override
        public UIName getUIName()
        {
            return UIName.GLOBAL("UUID");
        }

        @Override
        public Symbol getSymbol()
        {
            return Symbol.LABEL_16;
        }

        @Override
        protected String encodeNotNIL(UUID value)
        {
            return value.stringValue();
        }

        @Override
        protected UUID decodeNotNIL(String value) throws DecodingException, InvalidDataException
        {
            // Both forms are accepted here, so input for the additional decoder also decodes
            // through this path.
            if (value.length() == 36 || (value.length() == 37 && value.startsWith("$")))
            {
                // The "$" form drops its prefix and splits on '_' instead of '-'.
                String parts[] = (value.length() == 36) ? RegexUtil.split(value, '-') : RegexUtil.split(value.substring(1), '_');
                return fromParts(value, parts);
            }
            else
            {
                throw DecodingException.notDecodable(value);
            }
        }

        @Override
        protected UUID decodeNotNIL(InputStream in, byte firstByteOfTagNIL) throws IOException
        {
            // Reads the two halves in the order streamToNotNIL writes them, most significant
            // first.
            long mostSignificantBits = HessianCompression.readNextLong(in);
            long leastSignificantBits = HessianCompression.readNextLong(in);
            return new UUID(mostSignificantBits, leastSignificantBits);
        }

        private UUID fromParts(String value, String[] parts) throws DecodingException
        {
            // The shifts fix the group sizes. Groups of 8, 4 and 4 digits fill
            // mostSignificantBits, so "12345678-9abc-def0-..." gives 0x123456789abcdef0. Groups of
            // 4 and 12 digits fill leastSignificantBits.
            if (parts.length == 5)
            {
                long mostSignificantBits = HexEncodings.decodeHex(parts[0]);
                mostSignificantBits = (mostSignificantBits << 16) | HexEncodings.decodeHex(parts[1]);
                mostSignificantBits = (mostSignificantBits << 16) | HexEncodings.decodeHex(parts[2]);

                long leastSignificantBits = HexEncodings.decodeHex(parts[3]);
                // The last group supplies the low 48 bits, 12 hex digits.
                leastSignificantBits = (leastSignificantBits << 48) | HexEncodings.decodeHex(parts[4]);

                return UUID.valueOf(mostSignificantBits, leastSignificantBits);
            }
            else
            {
                throw DecodingException.notDecodable(value);
            }
        }
    }


    /**
     * Must stay below NIL. The Type constructor reads NIL, which would still be null if TYPE were
     * initialized first.
     */
    public static final Type TYPE = new Type();


    //========================================= INSTANCE =========================================


    /**
     * Factory method.
     * @param s string representation of the UUID
     * @return an instance with {@code value} or {@link #NIL}
     * @throws IllegalArgumentException if {@code value} was not empty but unparsable
     */
    @NotNull
    public static UUID fromString(String s)
    {
        try
        {
            return tryValueOf(s);
        }
        catch (InvalidDataException ex)
        {
            // The checked InvalidDataException is wrapped for callers that cannot declare it.
            throw new IllegalArgumentException(ex);
        }
    }


    /**
     * Safe factory method.
     * @param s string representation of the UUID
     * @return an instance with {@code value} or {@link #NIL}
     * @throws InvalidDataException if {@code value} was not empty but unparsable
     */
    @NotNull
    public static UUID tryValueOf(String s) throws InvalidDataException
    {
        try
        {
            return UUID.TYPE.decode(s);
        }
        catch (DecodingException ex)
        {
            // A decoding failure is reported as InvalidDataException built from the input string.
            throw InvalidDataException.illegalArguments(s);
        }
    }


    /**
     * Factory method.
     * @param mostSignificantBits most significant long part
     * @param leastSignificantBits least significant long part
     * @return an instance
     */
    @NotNull
    public static UUID valueOf(long mostSignificantBits, long leastSignificantBits)
    {
        return new UUID(mostSignificantBits, leastSignificantBits);
    }


    /**
     * Creates a random UUID.
     * @return a random UUID
     */
    @NotNull
    public static UUID createRandom()
    {
        // The value makes a round trip through the standard 36-character string, so it is decoded
        // like any parsed UUID.
        return UUID.fromString(java.util.UUID.randomUUID().toString());
    }


    /**
     * Creates a UUID from the given string.
     * @param s UUID string representation
     * @return an instance, or {@link #NIL} if {@code s} is null
     */
    @JsonCreator
    private static UUID fromJson(@JsonProperty("value") String s)
    {
        // A missing value property yields NIL.
        return ((s == null) ? NIL : UUID.fromString(s));
    }


    private UUID()
    {
        // Marks this instance as NIL. Its bits are zero.
        super(NIL_INSTANCE);
        this.mostSignificantBits = 0;
        this.leastSignificantBits = 0;
        // Both halves are final, so the hash is computed once here and cached.
        this.hashCache = computeHash();
    }


    private UUID(long mostSignificantBits, long leastSignificantBits)
    {
        this.mostSignificantBits = mostSignificantBits;
        this.leastSignificantBits = leastSignificantBits;
        this.hashCache = computeHash();
    }


    @Override
    public DataType<UUID> getDataType()
    {
        return TYPE;
    }


    /**
     * Returns the stringValue representation.
     * <p/>
     * Implementation note: Used for JSON serialization.
     * @return a string representation
     */
    @JsonProperty("value")
    public String stringValue()
    {
        if (isNIL())
            return "";
        else
        {
            CharBuffer charBuffer = new CharBuffer();
            // The right shifts carry sign bits, but appendHexGroup masks to the digit count. For
            // example, mostSignificantBits >> 16 with 4 digits keeps only bits 16 to 31.
            appendHexGroup(charBuffer, this.mostSignificantBits >> 32, 8);
            charBuffer.append('-');
            appendHexGroup(charBuffer, this.mostSignificantBits >> 16, 4);
            charBuffer.append('-');
            appendHexGroup(charBuffer, this.mostSignificantBits, 4);
            charBuffer.append('-');
            appendHexGroup(charBuffer, this.leastSignificantBits >> 48, 4);
            charBuffer.append('-');
            appendHexGroup(charBuffer, this.leastSignificantBits, 12);
            return charBuffer.toString();
        }
    }


    @Override
    protected void streamToNotNIL(OutputStream out) throws IOException
    {
        // The write order must match decodeNotNIL(InputStream), which reads the most significant
        // half first.
        HessianCompression.writeLong(out, this.mostSignificantBits);
        HessianCompression.writeLong(out, this.leastSignificantBits);
    }


    @Override
    protected boolean equalsNotNIL(UUID value)
    {
        // Two UUIDs are equal exactly when both 64-bit halves match.
        if (this.mostSignificantBits != value.mostSignificantBits)
            return false;
        if (this.leastSignificantBits != value.leastSignificantBits)
            return false;

        return true;
    }


    @Override
    protected int hashCodeNotNIL()
    {
        return this.hashCache;
    }


    @Override
    protected Text formatNotNIL(DataFormatContext formatContext)
    {
        // formatContext is ignored, so the output is always the stringValue form.
        return Text.valueOf(this.stringValue());
    }


    // //////////////////////////////////////////////////////////////////
    // private stuff
    // //////////////////////////////////////////////////////////////////


    private static void appendHexGroup(CharBuffer builder, long value, int digits)
    {
        // a leading marker bit keeps the leading zeros, it is cut off again afterwards
        long pattern = (1L << (digits * 4));
        // Example: value 0x42 with 4 digits gives pattern 0x10000 and merged 0x10042, whose hex
        // string without its first character is 0042. digits must stay below 16, since 1L << 64 is
        // 1 in Java and the mask would clear everything.
        long merged = pattern | (value & (pattern - 1));
        builder.append(HexEncodings.encodeHex(merged).substring(1));
    }


    private int computeHash()
    {
        // Must use the same two halves that equalsNotNIL compares.
        int tmpHash = EqualsAndHashCodeUtil.toHashCode(this.mostSignificantBits);
        tmpHash = 31 * tmpHash + EqualsAndHashCodeUtil.toHashCode(this.leastSignificantBits);
        return tmpHash;
    }


    /**
     * Most significant bits of the 128 bit UUID.
     */
    @JsonIgnore
    private final long mostSignificantBits;

    /**
     * Least significant bits of the 128 bit UUID.
     */
    @JsonIgnore
    private final long leastSignificantBits;

    @JsonIgnore
    private final int hashCache;
}
