/*
 * Connection config that points at a file system location given as a FileURI. Construction runs
 * through valueOf, the Jackson factory valueOfOrNil, or Type.decodeNotNIL. Each route maps a NIL
 * or absent URI to the shared NIL, and equality, hashing and formatting delegate to the single URI
 * field.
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
import ln.base_data.uri.FileURI;
import ln.base_encode.DecodingException;

import org.jetbrains.annotations.NotNull;

public final class FileSystemConnectionConfig
	extends AbstractConnectionConfig<FileSystemConnectionConfig>
{
	private static final long serialVersionUID = 6135159294222068288L;
	
	/**
	 * Declared before TYPE because the Type constructor reads NIL; reversing the two would hand it
	 * null during class initialization.
	 */
	public static final FileSystemConnectionConfig/*[1..1]*/ NIL = new FileSystemConnectionConfig();
	
	public static final Type TYPE = new Type();

	
	private FileSystemConnectionConfig()
	{
		super( NIL_INSTANCE );
		this.fileURI = FileURI.NIL;
	}

	public static FileSystemConnectionConfig/*[0..1]*/ valueOf( @NotNull final FileURI/*[1..1]*/ fileURI )
	{
		// Returns the shared NIL for a NIL URI, so decoding or JSON input of a NIL URI never
		// builds a separate instance.
		if ( fileURI.isNIL() ) { return NIL; }
		return new FileSystemConnectionConfig( fileURI );
	}

	private FileSystemConnectionConfig( final FileURI/*[1..1]*/ fileURI )
	{
		this.fileURI = fileURI;
	}

	
	@JsonCreator private static FileSystemConnectionConfig valueOfOrNil( @JsonProperty("fileURI") final FileURI fileURI )
	{
		// A missing "fileURI" key reaches here as null and maps to NIL.
		return fileURI == null ? NIL : valueOf( fileURI );
	}
	

	@JsonProperty("fileURI")
	private final FileURI/*[1..1]*/ fileURI;
	
	
	public FileURI/*[1..1]*/ getFileURI()
	{
		return fileURI;
	}

	
	// impl TypedData
	@Override public DataType<FileSystemConnectionConfig> getDataType() { return TYPE; }

	
	// impl AbstractData
	@Override
	protected boolean equalsNotNIL( final FileSystemConnectionConfig config )
	{
		return fileURI.equals( config.fileURI );
	}

	// impl AbstractData
	@Override
	protected int hashCodeNotNIL()
	{
		return fileURI.hashCode();
	}

	// impl AbstractData
	@Override
	protected Text formatNotNIL( final DataFormatContext context )
	{
		return fileURI.format( context );
	}
	

	
	public static final class Type extends AbstractDataType<FileSystemConnectionConfig>
	{
		private Type()
		{
			super( 307, NIL, ParameterCategory.CONNECTION );
		}
		
		// impl
		@Override public UIName getUIName() { return UIName.DE( "Verbindungsinformation (Dateisystem)" ); }

		// impl
		@Override public Symbol getSymbol() { return Symbol.FORM_WHITE; }

		// impl
		@Override protected String encodeNotNIL( final FileSystemConnectionConfig config ) { return config.getFileURI().encode(); }

		
		// impl
		@Override protected FileSystemConnectionConfig decodeNotNIL( final String s ) throws DecodingException, InvalidDataException
		{
			// Exceptions from FileURI.TYPE.decode propagate as thrown. valueOf then turns a
			// decoded NIL URI into the shared NIL.
			return valueOf( FileURI.TYPE.decode( s ) );
		}
	}

}
