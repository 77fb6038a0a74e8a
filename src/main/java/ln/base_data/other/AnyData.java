/*
 * Wraps one value of any Data type. Equality, hashing, formatting and streaming all delegate to
 * the wrapped value. The nested Type's string form puts the wrapped type's encoder ID in front of
 * the value's own encoding, so decoding can pick the right type again.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.DataUtils;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;
import ln.base_encode.Encodings;
import ln.base_encode.TokenEncodings;

/**
 * <p>
 * beliebiges Datum
 *
 */
public final class AnyData extends AbstractUnsortableData<AnyData> {

	/**
	 * NIL is created before TYPE because the Type constructor passes AnyData.NIL to its
	 * superclass.
	 */
	public static final AnyData NIL = new AnyData();
	public static final Type TYPE = new Type();

	private static final long serialVersionUID = -7771519100325315603L;

	@JsonProperty("data")
	private final Data data;

	public static AnyData valueOf(Data data) {
		return new AnyData(data);
	}

	@JsonCreator
	private static AnyData createFromJson(
		@JsonProperty("data") Data<?> data
	) {
		// A JSON object without data becomes NIL.
		return data == null ? NIL : AnyData.valueOf(data);
	}

	private AnyData() {
		super(NIL_INSTANCE);

		// NIL still holds a value, VarChar.NIL, so the delegating methods have an object to call.
		this.data = VarChar.NIL;
	}

	private AnyData(Data data) {
		super();

		this.data = data;
	}

	@Override
	protected boolean equalsNotNIL(AnyData other) {
		// Equality rests entirely on the wrapped value's equals, so two wrappers with equal
		// contents are equal.
		return this.data.equals(other.data);
	}

	@Override
	protected int hashCodeNotNIL() {
		return this.data.hashCode();
	}

	@Override
	public DataType<AnyData> getDataType() {
		return TYPE;
	}

	public Data getData() {
		return this.data;
	}

	@Override
	protected Text formatNotNIL(DataFormatContext dataFormatContext) {
		return this.data.format(dataFormatContext);
	}

	@Override
	protected void streamToNotNIL(OutputStream out) throws IOException {
		this.data.streamObject(out);
	}

	public static final class Type extends AbstractDataType<AnyData> {
		protected Type() {
			super(179, AnyData.NIL, ParameterCategory.OTHER);
		}

		@Override
		public UIName getUIName() {
			return UIName.DE("Beliebig");
		}

		@Override
		public Symbol getSymbol() {
			return Symbol.ANY_DATA_16;
		}

		@Override
		protected String encodeNotNIL(AnyData instance) {
			// Produces two tokens: the wrapped type's encoder ID as a decimal string, then the
			// wrapped value's own encoding.
			return TokenEncodings.encodeTokens(new String[]{String.valueOf(instance.data.getDataType().getEncoderID()), instance.data.encode()});
		}

		@Override
		protected AnyData decodeNotNIL(String encoded) throws DecodingException, InvalidDataException {
			final String[] args = TokenEncodings.decodeTokens(encoded, 2);
			// The first token selects the data type, and the second is decoded by that type, so
			// the value comes back as the same type it was encoded from.
			final DataType dataType = DataUtils.decodeDataType(args[0]);

			return AnyData.valueOf(dataType.decode(args[1]));
		}

		@Override
		protected AnyData decodeNotNIL(InputStream is, byte encoderID) throws IOException {
			// Reads the wrapped object back through Encodings.decodeObject, which must match what
			// streamObject wrote in streamToNotNIL; encoderID is not consulted.
			return AnyData.valueOf((Data) Encodings.decodeObject(is));
		}
	}
}
