/*
 * Connection config for an Excel workbook, holding only a file name. Instances come from valueOf,
 * from Jackson through valueOfOrNil, or from Type.decodeNotNIL. All three routes map a NIL or
 * missing file name to the shared NIL.
 */
package ln.base_data.connection;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import ln.base_data.AbstractDataType;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.other.Symbol;
import ln.base_data.text.Text;
import ln.base_data.text.VarChar;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;

public final class ExcelConnectionConfig
	extends AbstractConnectionConfig<ExcelConnectionConfig>
{
	private static final long serialVersionUID = -289249937012245609L;
	
	/**
	 * NIL must be created before TYPE: the Type constructor passes NIL to its superclass, and
	 * static fields initialize in declaration order.
	 */
	public static final ExcelConnectionConfig/*[1..1]*/ NIL = new ExcelConnectionConfig();
	
	public static final Type TYPE = new Type();

	
	private ExcelConnectionConfig()
	{
		super( NIL_INSTANCE );
		this.fileName = VarChar.NIL;
	}

	public static ExcelConnectionConfig/*[0..1]*/ valueOf( @NotNull final VarChar/*[1..1]*/ fileName )
	{
		// A NIL file name returns the shared NIL instance, so no second NIL-valued config is
		// created here.
		if ( fileName.isNIL() ) { return NIL; }
		return new ExcelConnectionConfig( fileName );
	}

	private ExcelConnectionConfig( final VarChar/*[1..1]*/ fileName )
	{
		this.fileName = fileName;
	}

	
	@JsonCreator private static ExcelConnectionConfig valueOfOrNil( @JsonProperty("fileName") final VarChar fileName )
	{
		// Jackson passes null when the "fileName" key is absent, which yields NIL; a present value
		// goes through valueOf and its NIL check.
		return fileName == null ? NIL : valueOf( fileName );
	}
	

	@JsonProperty("fileName")
	private final VarChar/*[1..1]*/ fileName;
	
	
	public VarChar/*[1..1]*/ getFileName()
	{
		return fileName;
	}

	
	// impl TypedData
	@Override public DataType<ExcelConnectionConfig> getDataType() { return TYPE; }

	
	// impl AbstractData
	@Override
	protected boolean equalsNotNIL( final ExcelConnectionConfig config )
	{
		return fileName.equals( config.fileName );
	}

	// impl AbstractData
	@Override
	protected int hashCodeNotNIL()
	{
		return fileName.hashCode();
	}

	// impl AbstractData
	@Override
	protected Text formatNotNIL( final DataFormatContext context )
	{
		return fileName.format( context );
	}
	

	
	public static final class Type extends AbstractDataType<ExcelConnectionConfig>
	{
		private Type()
		{
			super( 300, NIL, ParameterCategory.CONNECTION );
		}
		
		// impl
		@Override public UIName getUIName() { return UIName.DE( "Verbindungsinformation (Excel-Arbeitsmappe)" ); }

		// impl
		@Override public Symbol getSymbol() { return Symbol.EXCEL_16; }

		// impl
		@Override protected String encodeNotNIL( final ExcelConnectionConfig config ) { return config.getFileName().encode(); }

		
		// impl
		@Override protected ExcelConnectionConfig decodeNotNIL( final String s ) throws DecodingException, InvalidDataException
		{
			// An IllegalArgumentException from decoding the file name or from valueOf is rethrown
			// as a DecodingException carrying the input string.
			try
			{
				return valueOf( VarChar.TYPE.decode( s ) );
			}
			catch ( IllegalArgumentException e )
			{
				throw DecodingException.notDecodable( s, e );
			}
		}
	}

}
