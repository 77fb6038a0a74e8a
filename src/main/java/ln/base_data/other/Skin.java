/*
 * Pairs a display name with a symbol and a row format as one immutable value that can be compared,
 * printed, encoded and streamed. The name may be a Name, a UIName or a NameAndAttributes.
 * Formatting, streaming and string encoding all branch through dispatchOnNameData to pick the
 * handler for whichever kind it is. Both the encoded and the streamed forms write a type tag
 * first, then the name data, symbol and row format. The Type decoders read the tag to choose the
 * matching name decoder and then read the rest in that same order.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Function;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractSortableData;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.NameAndAttributes;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Name;
import ln.base_data.text.NameData;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_encode.TokenEncodings;

import org.jetbrains.annotations.NotNull;

public final class Skin extends AbstractSortableData<Skin> {
	
	private static final long serialVersionUID = 3053699922855090885L;
	
	
	/**
	 * Creates a new instance on every call; there is no registry here, and equality compares
	 * content.
	 */
	public static Skin valueOf(@NotNull final NameData nameData, @NotNull final Symbol symbol, @NotNull final RowFormat rowFormat){
		return new Skin(nameData, symbol, rowFormat);
	}
	
	public static Skin valueOf(@NotNull final NameData nameData) {
		// Leaves the symbol and row format at their NIL values.
		return valueOf(nameData, Symbol.NIL, RowFormat.NIL);
	}
	
	/**
	 * Must stay above TYPE, because the Type constructor reads Skin.NIL.
	 */
	public static final Skin NIL = new Skin();
	
	
	@JsonCreator private static Skin fromJson (@JsonProperty("nameData") final NameData nameData, 
											 @JsonProperty("symbol") final Symbol symbol, 
											 @JsonProperty("rowFormat") final RowFormat rowFormat) {
		// Returns NIL whenever nameData is null, whatever the symbol and row format are; otherwise
		// the three values are passed on unchanged.
		if (nameData == null)
			return NIL;
		else
			return valueOf(nameData, symbol, rowFormat);
	}
	
	public static final Type TYPE = new Type();
	
	
	/* Instanzdefinition */
	
	
	@JsonProperty("nameData") private final NameData nameData;
	@JsonProperty("symbol") private final Symbol symbol;
	@JsonProperty("rowFormat") private final RowFormat rowFormat;
	
	
	/**
	 * NIL marker built from the NIL value of each part.
	 */
	private Skin() {
		super(NIL_INSTANCE);
		this.nameData = Name.NIL;
		this.symbol = Symbol.NIL;
		this.rowFormat = RowFormat.NIL;
	}
	
	private Skin(@NotNull final NameData nameData, @NotNull final Symbol symbol, @NotNull final RowFormat rowFormat) {
		this.nameData = nameData;
		this.symbol = symbol;
		this.rowFormat = rowFormat;
	}
	
	
	public NameData getNameData() {
		return nameData;
	}
	
	public Symbol getSymbol() {
		return symbol;
	}
	
	public RowFormat getRowFormat() {
		return rowFormat;
	}


	@Override
	public @NotNull DataType<Skin> getDataType() {
		return TYPE;
	}

	
	
	@Override
	public boolean equalsNotNIL(final Skin other) {
		// All three parts must be equal, and the row format comparison reduces to its id.
		if (!nameData.equals(other.nameData))
			return false;
		if (!symbol.equals(other.symbol))
			return false;
		if (!rowFormat.equals(other.rowFormat))
			return false;
		
		return true;
	}

	@Override
	public int hashCodeNotNIL() {
		// Combines the three hashes as 31*(31*n + s) + r; with hashes 1, 2 and 3 that gives 31*33
		// + 3 = 1026.
		int result = nameData.hashCode();
		result = 31*result + symbol.hashCode();
		result = 31*result + rowFormat.hashCode();
		return result;
	}

	@Override
	public final int compareToNotNIL(final Skin other, final DataFormatContext context) {
		// Orders by the formatted name text alone, using the context's natural-language
		// comparison, so skins that differ only in symbol or row format compare as 0.
		return context.compareNaturalLanguageText(format(context), other.format(context));
	}

	@Override
	protected final Text formatNotNIL(final DataFormatContext context) {
		// Formats only the name; the symbol and row format do not appear in the text.
		return dispatchOnNameData(nameData, name -> name.format(context), uiName -> uiName.format(context), nameAndAttributes -> nameAndAttributes.format(context));
	}

	@Override
	protected void streamToNotNIL(OutputStream stream) throws IOException {
		// Writes the tag first as a Text, which the stream decoder reads with Text.TYPE before
		// choosing the name decoder. The three writes that follow must keep this order to match
		// decodeNotNIL(InputStream, byte).
		dispatchOnNameData(nameData, name -> Text.valueOf(Type.NAME_TAG), uiName -> Text.valueOf(Type.UI_NAME_TAG), nameAndAttributes -> Text.valueOf(Type.NAMES_AND_ATTRIBUTES_TAG)).streamTo(stream);
		nameData.streamTo(stream);
		symbol.streamTo(stream);
		rowFormat.streamTo(stream);
	}
	
	
	@NotNull
	private static <T> T dispatchOnNameData(@NotNull NameData nameData, @NotNull Function<Name, T> ifName , @NotNull Function<UIName, T> ifUIName , @NotNull Function<NameAndAttributes, T> ifNameAndAttributes) {
		// Checks Name, then UIName, then NameAndAttributes, applies the first matching function,
		// and throws IllegalStateException for any other NameData type.
		if (nameData instanceof Name)
			return ifName.apply((Name)nameData);
		if (nameData instanceof UIName)
			return ifUIName.apply((UIName)nameData);
		if (nameData instanceof NameAndAttributes)
			return ifNameAndAttributes.apply((NameAndAttributes)nameData);
		
		
		throw new IllegalStateException("snh: Unknown type of nameData: " + nameData.getClass() );
	}
	
	/**
	 * Registered with code 407 and category STRING. The three tags select the name decoder in both
	 * encodings, so their values must stay as they are for stored data to decode.
	 */
	public static final class Type extends AbstractDataType<Skin> {

		
		private static final String NAME_TAG = "Name";
		private static final String UI_NAME_TAG = "UIName";
		private static final String NAMES_AND_ATTRIBUTES_TAG = "NamesAndAttributes";
		
		private Type() {
			super(407, Skin.NIL, ParameterCategory.STRING);
		}

		@Override
		public UIName getUIName() {
			return UIName.DE("Skin");
		}

		@Override
		public Symbol getSymbol() {
			return Symbol.DICTIONARY_16;
		}


		@Override
		protected final String encodeNotNIL (@NotNull final Skin skin) {
			// Produces four tokens: the tag, the name's own encoding, then the symbol and row
			// format encodings.
			return dispatchOnNameData(skin.getNameData(), 
					name -> TokenEncodings.encodeTokens(new String[]{NAME_TAG, name.encode(), skin.getSymbol().encode(), skin.getRowFormat().encode()}), 
					uiName ->TokenEncodings.encodeTokens(new String[]{UI_NAME_TAG, uiName.encode(), skin.getSymbol().encode(), skin.getRowFormat().encode()}), 
					nameAndAttributes -> TokenEncodings.encodeTokens(new String[]{NAMES_AND_ATTRIBUTES_TAG, nameAndAttributes.encode(), skin.getSymbol().encode(), skin.getRowFormat().encode()}));
		}
		
		
		@Override
		protected Skin decodeNotNIL(String encoded) throws DecodingException, InvalidDataException {
			// Asks for four tokens, matching the encoder's order of tag, name, symbol and row
			// format.
			String[] tokens = TokenEncodings.decodeTokens(encoded, 4);
			String identificationString = tokens[0];
			String nameDataString = tokens[1];
			String symbolString = tokens[2];
			String rowFormatString = tokens[3];

			// Arguments are evaluated left to right, so the name is decoded first and an unknown
			// tag fails before the symbol and row format are parsed.
			return Skin.valueOf(decodeNameDataFromTokens(encoded, identificationString, nameDataString), Symbol.TYPE.decode(symbolString), RowFormat.TYPE.decode(rowFormatString));
		}


		@Override
		protected Skin decodeNotNIL(InputStream stream, byte version) throws IOException, InvalidDataException {
			String identificationString = Text.TYPE.decode(stream).stringValue();
			
			// The argument order is the read order, name data, then symbol, then row format, which
			// is the same sequence streamToNotNIL writes.
			return Skin.valueOf(decodeNameDataFromStream(identificationString, stream), Symbol.TYPE.decode(stream), RowFormat.TYPE.decode(stream));
		}
		
		private NameData decodeNameDataFromTokens (String encoded, String identificationString, String nameDataString) throws InvalidDataException, DecodingException {
			switch(identificationString) {
			case NAME_TAG: 
				return Name.TYPE.decode(nameDataString);
			case UI_NAME_TAG: 
				return UIName.TYPE.decode(nameDataString);
			case NAMES_AND_ATTRIBUTES_TAG: 
				return NameAndAttributes.TYPE.decode(nameDataString);
			default:
				// An unknown tag in a string is reported as InvalidDataException carrying the
				// whole encoded text.
				throw InvalidDataException.illegalArguments(encoded);
			}
		}
		
		private NameData decodeNameDataFromStream (String identificationString, InputStream stream) throws InvalidDataException, IOException {
				switch(identificationString) {
				case NAME_TAG: 
					return Name.TYPE.decode(stream);
				case UI_NAME_TAG: 
					return UIName.TYPE.decode(stream);
				case NAMES_AND_ATTRIBUTES_TAG: 
					return NameAndAttributes.TYPE.decode(stream);
				default:
					// In the stream path an unknown tag throws IllegalStateException instead,
					// which is neither an InvalidDataException nor an IOException.
					throw new IllegalStateException("snh: Unknown identificationString: " + identificationString); 
				}
		}
		
	}

}
