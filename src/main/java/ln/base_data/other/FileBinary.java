/*
 * Holds file content as a byte array together with an optional file name and a user-given MIME
 * type, while another MIME type is inferred from the name when one is given. The valueOf factories
 * turn an empty array into NIL and otherwise copy the caller's array. Equality and the three
 * serialisation paths, JSON, token string and Hessian stream, use the name, the user MIME type and
 * the bytes. The inferred MIME type is never written out and is computed again by the constructor
 * when a value is decoded.
 */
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
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;
import ln.base_encode.TokenEncodings;
import ln.base_util.EqualsAndHashCodeUtil;
import ln.base_util.HessianCompression;

import org.jetbrains.annotations.NotNull;

public class FileBinary extends AbstractUnsortableData<FileBinary> {

	private static final long serialVersionUID = 5261985207895070844L;

	public static final FileBinary NIL = new FileBinary();

	public static final Type TYPE = new Type();

	/**
	 * The binary data.
	 */
	@JsonProperty("bytes")
	private final byte[] bytes;

	/**
	 * The MIME type inferred from the filename.
	 */
	@JsonIgnore
	private final MimeType mimeType;
	
	/**
	 * The filename.
	 */
	@JsonProperty("fileName")
	private final Text fileName;
	
    /**
     * The mime type that the user defined.
     */
    @JsonProperty("userDefinedMimeType")
    private final Text userDefinedMimeType;
	
	public static FileBinary valueOf(@NotNull byte[] bytes) 
	{
		// An empty array returns the shared NIL, so a zero-length file is never a distinct value;
		// a null array fails on the length read.
		return bytes.length == 0 ? NIL : new FileBinary(bytes);
	}

	public static FileBinary valueOf(@NotNull Text fileName, @NotNull byte[] bytes) 
	{
		return bytes.length == 0 ? NIL : new FileBinary(fileName, bytes);
	}

	   public static FileBinary valueOf(@NotNull Text fileName, @NotNull Text userDefinedMimeType, @NotNull byte[] bytes) 
	    {
	        return bytes.length == 0 ? NIL : new FileBinary(fileName, userDefinedMimeType, bytes);
	    }
	   

    @JsonCreator
    private static FileBinary fromParts(
    		@JsonProperty("fileName") Text fileName,
    		@JsonProperty("userDefinedMimeType") Text userDefinedMimeType,
    		@JsonProperty("bytes") byte[] bytes)
    {
        // A missing file name makes the whole value NIL even when bytes are present; a missing
        // user MIME type becomes Text.NIL so equals and hashCode can call methods on it.
        return fileName == null ? NIL : valueOf(fileName, userDefinedMimeType == null ? Text.NIL : userDefinedMimeType, bytes);
    }
	
	private FileBinary() 
	{
		super(NIL_INSTANCE);
		
		this.bytes = new byte[0];
		// Without a file name nothing is inferred, so getMimeType returns null for NIL and for
		// values built from bytes alone.
		this.mimeType = null;
		this.fileName = Text.NIL;
		this.userDefinedMimeType = Text.NIL;
	}

	private FileBinary(byte[] bytes) 
	{
		// The array is copied so later writes to the caller's array do not change this value or
		// its hash.
		this.bytes = new byte[bytes.length];
		System.arraycopy(bytes, 0, this.bytes, 0, bytes.length);
		this.mimeType = null;
		this.fileName = Text.NIL;
		this.userDefinedMimeType = Text.NIL;
	}
	
	private FileBinary(Text fileName, byte[] bytes) 
	{
		this.bytes = new byte[bytes.length];
		System.arraycopy(bytes, 0, this.bytes, 0, bytes.length);
		// Inferred from the name's text at construction; getMimeType returns this result,
		// independent of userDefinedMimeType.
		this.mimeType = MimeType.inferMimeType(fileName.stringValue());
		this.fileName = fileName;
		this.userDefinedMimeType = Text.NIL;
	}
	
    private FileBinary(Text fileName, Text userDefinedMimeType, byte[] bytes) 
    {
        this.bytes = new byte[bytes.length];
        System.arraycopy(bytes, 0, this.bytes, 0, bytes.length);
        this.mimeType = MimeType.inferMimeType(fileName.stringValue());
        this.fileName = fileName;
        this.userDefinedMimeType = userDefinedMimeType;
    }
	
	@Override
	public DataType<FileBinary> getDataType()
	{
		return TYPE;
	}

	/**
	 * Gets the MIME type which was inferred from the filename.
	 */
	@JsonIgnore
	public MimeType getMimeType()
	{
		return mimeType;
	}

	/**
	 * Gets the filename of this instance.
	 */
	public Text getFileName()
	{
		return fileName;
	}
	
   /**
     * @return  The mime type defined by the user.
     */
    public Text getUserDefinedMimeType()
    {
        return this.userDefinedMimeType;
    }

	/**
	 * Gets the byte length of the content.
	 */
	@JsonIgnore
	public int getLength()
	{
		return bytes.length;
	}

	/**
	 * Gets the internal byte array (not a copy).
	 */
	public byte[] getBytes()
	{
		return bytes;
	}

	/**
	 * Directly accesses the byte at a given index of the byte array without 
	 * copying the array. This should only be used for random access that only 
	 * accesses few bytes.
	 */
    public byte getByte(int index)
	{
		return bytes[index];
	}
	
	@Override
	protected boolean equalsNotNIL(FileBinary that)
	{
		// The inferred MIME type is left out because it follows from the file name, which is
		// already compared.
		return this.fileName.equals(that.fileName)
                && this.userDefinedMimeType.equals(that.userDefinedMimeType)
		        && EqualsAndHashCodeUtil.equals(this.bytes, that.bytes);
	}
	
	@Override
	protected int hashCodeNotNIL()
	{
		// Only the byte count enters the hash, which stays consistent with equals because equal
		// arrays have equal length; two files with the same name, user MIME type and size but
		// different content share a hash.
		return 31 * (31 * fileName.hashCode()
		        + userDefinedMimeType.hashCode())
		        + bytes.length;
	}
	
	@Override
	protected Text formatNotNIL(DataFormatContext formatContext)
	{
		// For a file named "a.pdf" with 3 bytes this gives "a.pdf ,3 Bytes".
		return Text.valueOf(getFileName().stringValue() + " ," + bytes.length + " Bytes");
	}
	
    @Override
    protected final void streamToNotNIL(OutputStream os) throws IOException
    {
        // The order name, user MIME type, bytes must match the reads in the stream decodeNotNIL
        // below.
        HessianCompression.writeString(os, fileName.stringValue());
        HessianCompression.writeString(os, userDefinedMimeType.stringValue());
        HessianCompression.writeBytes(os, bytes);
    }
	
	public static final class Type extends AbstractDataType<FileBinary> {

		private Type()
		{
			super(190, FileBinary.NIL, ParameterCategory.OTHER);
		}

		@Override
		public UIName getUIName()
		{
			return UIName.DE("FileBinary");
		}
		
        @Override
        public Symbol getSymbol()
        {
            return Symbol.BINARY;
        }

		@Override
		protected String encodeNotNIL(FileBinary instance)
		{
			// Three tokens: the two texts in Text encoding and the bytes in Base64, read back by
			// position in decodeNotNIL.
			return TokenEncodings.encodeTokens(new String[]{
					Text.TYPE.encode(instance.fileName),
					Text.TYPE.encode(instance.userDefinedMimeType),
					Encodings.encodeBase64(instance.getBytes())});
		}

		@Override
		protected FileBinary decodeNotNIL(String input) throws DecodingException, InvalidDataException
		{
			// Splits into the three tokens written by encodeNotNIL; the constructor copies the
			// decoded array and infers the MIME type again from the name.
			String[] tokens = TokenEncodings.decodeTokens(input, 3);
			return new FileBinary(
			        Text.TYPE.decode(tokens[0]),
			        Text.TYPE.decode(tokens[1]),
			        Encodings.decodeBase64(tokens[2])
			        );
		}
		
        @Override
        protected FileBinary decodeNotNIL(InputStream is, byte tag) throws IOException, InvalidDataException
        {
            final String fileName = HessianCompression.readString(is);
            final String userDefinedMimeType = HessianCompression.readString(is);
            final byte[] bytes = HessianCompression.readBytes(is);
            // The tag argument is not read; both strings are wrapped with Text.valueOf and the
            // constructor infers the MIME type again.
            return new FileBinary(Text.valueOf(fileName), Text.valueOf(userDefinedMimeType), bytes);
        }
	}
}
