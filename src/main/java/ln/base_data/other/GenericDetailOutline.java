/*
 * Wraps a detail outline of any concrete data type so it can be held and serialised under one data
 * type. The string encoding puts the encoder ID of the inner value's data type before the inner
 * encoding, and decoding uses that ID to find the type that decodes the rest. Equality and hash
 * delegate to the wrapped outline.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.DataType;
import ln.base_data.DataUtils;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

/**
 * Wraps an {@link AbstractDetailOutline} of any detail outline data type.
 */
public final class GenericDetailOutline extends AbstractUnsortableData<GenericDetailOutline> {

	private static final long serialVersionUID = 5443714131781347661L;

	public static final GenericDetailOutline NIL = new GenericDetailOutline();

	public static final Type TYPE = new Type();

	@JsonProperty("data")
	private final AbstractDetailOutline data;

	public static GenericDetailOutline valueOf(AbstractDetailOutline detailSection)
	{
		// Unlike fromData, no null check is made, so the caller must pass an outline.
		return new GenericDetailOutline(detailSection);
	}

    @JsonCreator
    private static GenericDetailOutline fromData(@JsonProperty("data") AbstractDetailOutline data)
    {
        // Null JSON data maps to NIL rather than wrapping null.
        return data == null ? NIL : valueOf(data);
    }
	
	private GenericDetailOutline()
	{
		super(NIL_INSTANCE);
		// NIL wraps Items.NIL, so getData returns an object rather than null for it.
		this.data = Items.NIL;
	}

	private GenericDetailOutline(AbstractDetailOutline data)
	{
		this.data = data;
	}

	@Override
	protected boolean equalsNotNIL(GenericDetailOutline that)
	{
		return this.data.equals(that.data);
	}

	@Override
	protected int hashCodeNotNIL()
	{
		return data.hashCode();
	}

	@Override
	public DataType<GenericDetailOutline> getDataType()
	{
		return TYPE;
	}

	public AbstractDetailOutline getData()
	{
		return data;
	}

	public static final class Type extends AbstractDataType<GenericDetailOutline> {

		protected Type()
		{
			super(180, GenericDetailOutline.NIL, ParameterCategory.OTHER);
		}

		@Override
		public UIName getUIName()
		{
			return UIName.DE("Generischer Detailaufriss");
		}

		@Override
		protected String encodeNotNIL(GenericDetailOutline instance)
		{
			// Writes the tokens [encoder ID, inner encoding]; the ID lets decodeNotNIL pick the
			// concrete outline type again.
			int encoderID = instance.data.getDataType().getEncoderID();
			return TokenEncodings.encodeTokens(new String[]{String.valueOf(encoderID), instance.data.encode()});
		}

		@Override
		protected GenericDetailOutline decodeNotNIL(String encoded) throws DecodingException, InvalidDataException
		{
			String[] tokens = TokenEncodings.decodeTokens(encoded, 2);
			DataType<?> dataType = DataUtils.decodeDataType(tokens[0]);
			// The ID must name a data type whose values are detail outlines, since the decoded
			// value is cast to AbstractDetailOutline.
			return new GenericDetailOutline((AbstractDetailOutline)dataType.decode(tokens[1]));
		}
	}

}
