package ln.base_data;

import com.lucanet.base.collection.iterate.ObjectIterable;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import ln.base_data.i18n.UIText;

/**
 * Defines the possible categories of (DynamicData) parameter values.
 *
 * A <b>DynamicDataType</b> will be grouped depending on its <b>ParameterCategory</b> in displays,
 * like the <b>ParameterList</b> or the <b>ParameterDataTypeChooser</b>
 */
public enum ParameterCategory
{
	/**
	 * Values that contain text data, e.g. <b>Name</b> or <b>URL</b>
	 */
	STRING,
	/**
	 * Values that contain quantity information, e.g. <b>Double</b>
	 */
	NUMBER,
	/**
	 * Values that contain time information, e.g. <b>Date</b>
	 */
	TIME,
	/**
	 * Values that contain connection information, e.g. <b>Protocol</b> or <b>FilePath</b>
	 */
	CONNECTION,
	/**
	 * Values that don't fall in other categories, e.g. <b>Boolean</b>
	 */
	OTHER,
	/**
	 * Will never be returned for {@link DynamicDataType#getParameterCategory()} ! No DynamicDataType exists for this category!
	 * This category is defined here to be useable in some interfaces, like FilterField.
	 */
	NONE;
	
	public static final ObjectIterable<ParameterCategory> FIELD_CATEGORIES;
	public static final EnumSet<ParameterCategory> SELECTABLE_CATEGORIES;
	
	static {
		// Field categories leave out CONNECTION and NONE; selectable ones leave out only NONE.
		FIELD_CATEGORIES = ObjectIterable.of(STRING, NUMBER, TIME, OTHER);
		SELECTABLE_CATEGORIES = EnumSet.of(STRING, NUMBER, TIME, CONNECTION, OTHER);
	}
	
	public UIText getName(){
		// The names are filled once, on the first call from any constant, under the map's lock.
		synchronized ( categoryNames ){
			if ( categoryNames.isEmpty() ){
				categoryNames.put( STRING, UIText.DE("Text") );
				categoryNames.put( NUMBER, UIText.DE("Zahl") );
				categoryNames.put( TIME, UIText.DE("Zeit") );
				categoryNames.put( CONNECTION, UIText.DE("Verbindungsinformation") );
				categoryNames.put( OTHER, UIText.DE("Sonstiges") );
				categoryNames.put( NONE, UIText.NIL );
			}
		}
		
		// Every constant needs an entry above. A new constant without one makes this throw
		// NullPointerException.
		return Objects.requireNonNull(categoryNames.get( this ), "Unknown ParameterCategory " + this.name() );
	}
	
	private static final Map<ParameterCategory, UIText> categoryNames = new HashMap<>();
}
