/*
 * Holds a byte array as a data value. The factories turn an empty array into NIL, and the
 * constructor copies its input. The nested Type maps the bytes to Base64 for the string form, to
 * HessianCompression's byte format for streams, and to the factory's binary column type for JDBC.
 * Formatting shows only the size, such as "3 Bytes".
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
import ln.base_data.Disc;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.ParameterCategory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.Int64;
import ln.base_data.text.CharBuffer;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;
import ln.base_util.EqualsAndHashCodeUtil;
import ln.base_util.HessianCompression;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Byte[]
 */
@Disc
public final class Binary extends AbstractUnsortableData<Binary> {

	public static final Binary NIL = new Binary();
	public static final Type TYPE = new Type();

	private static final long serialVersionUID = -2732903341231215109L;

	@JsonProperty("bytes")
	private final byte[] bytes;

	/**
	 * An empty array yields NIL, so a non-NIL Binary built here has at least one byte; the
	 * argument must not be null.
	 */
	public static Binary valueOf(@NotNull byte[] bytes) {
		if (bytes.length == 0) {
			return NIL;
		} else {
			return new Binary(bytes);
		}
	}

	@JsonCreator
	private static Binary createFromJson(
		@JsonProperty("bytes") byte[] bytes
	) {
		// Missing bytes in JSON become NIL, and an empty array also becomes NIL through valueOf.
		return bytes == null ? NIL : Binary.valueOf(bytes);
	}

	private Binary() {
		super(NIL_INSTANCE);

		this.bytes = new byte[0];
	}

	private Binary(byte[] bytes) {
		super();

		// Copies the input so later changes to the caller's array do not alter this value.
		this.bytes = new byte[bytes.length];
		System.arraycopy(bytes, 0, this.bytes, 0, bytes.length);
	}

	@Override
	public DataType<Binary> getDataType() {
		return TYPE;
	}

	@JsonIgnore
	public int getLength() {
		return this.bytes.length;
	}

	public byte[] getBytes() {
		return this.bytes;
	}

	public byte getByte(int idx) {
		// Indexes the array directly, so an index outside 0 to getLength()-1 throws
		// ArrayIndexOutOfBoundsException.
		return this.bytes[idx];
	}

	@Override
	protected boolean equalsNotNIL(Binary other) {
		return EqualsAndHashCodeUtil.equals(this.bytes, other.bytes);
	}

	@Override
	protected int hashCodeNotNIL() {
		// Only the length feeds the hash; equal arrays always have equal lengths, so this agrees
		// with equalsNotNIL, and arrays of the same length hash alike.
		return this.bytes.length;
	}

	@Override
	protected Text formatNotNIL(DataFormatContext dataFormatContext) {
		final CharBuffer buf = new CharBuffer();

		buf.append(Int64.valueOf(this.bytes.length).format(dataFormatContext));
		buf.append(' ');

		// Chooses the singular label for exactly one byte: 1 gives "1 Byte" and 3 gives "3 Bytes".
		if (this.bytes.length == 1) {
			buf.append(UIName.DE("Byte").format(dataFormatContext));
		} else {
			buf.append(UIName.DE("Bytes").format(dataFormatContext));
		}

		return Text.valueOf(buf);
	}

	@Override
	protected void streamToNotNIL(OutputStream out) throws IOException {
		// The stream form is what HessianCompression.writeBytes writes; the type's stream decoder
		// reads it back with readBytes.
		HessianCompression.writeBytes(out, this.bytes);
	}

	public static final class Type extends AbstractDataType<Binary> implements JDBCCapableDataType<Binary> {
		private Type() {
			super(154, Binary.NIL, ParameterCategory.OTHER);
		}

		@Override
		public UIName getUIName() {
			return UIName.DE("Binary");
		}

		@Override
		public Symbol getSymbol() {
			return Symbol.BINARY;
		}

		@Override
		protected String encodeNotNIL(Binary instance) {
			return Encodings.encodeBase64(instance.getBytes());
		}

		@Override
		protected Binary decodeNotNIL(String encoded) throws DecodingException, InvalidDataException {
			// Decoding goes through valueOf, so a Base64 string that decodes to no bytes yields
			// NIL.
			return Binary.valueOf(Encodings.decodeBase64(encoded));
		}

		@Override
		public JDBCType createJDBCType(DataConstraint<Binary> dataConstraint, JDBCTypeFactory jdbcTypeFactory) throws InvalidDataException {
			// The column type is the same whatever the constraint.
			return jdbcTypeFactory.newBinary();
		}

		@Override
		protected Binary decodeNotNIL(InputStream is, byte encoderId) throws IOException {
			return new Binary(HessianCompression.readBytes(is));
		}
	}
}
