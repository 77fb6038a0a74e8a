/*
 * Defines row display formats as a registry of instances keyed by a positive integer id, so that
 * each id resolves to one shared instance through the factories. Equality, hashing and encoding
 * all reduce to that id. While the class initializes, the named constants are built through
 * valueOf or registerFormat. The id constructors record each new instance in formatsById, and
 * registerFormat also adds it to the list that getChoosableFormats returns. Later lookups by id,
 * whether from code, JSON, encoded strings or numeric data, either return the registered instance
 * or create and register a new one, and the nested Type encodes a format as its decimal id.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lucanet.base.collection.list.WList;
import com.lucanet.base.collection.map.WMap;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractUnsortableData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.ParameterCategory;
import ln.base_data.i18n.UIName;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.NumericData;
import ln.base_data.text.Text;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;

public final class RowFormat extends AbstractUnsortableData<RowFormat> {
	
	private static final long serialVersionUID = -1864102439269950847L;
	
	/**
	 * Must stay declared above NIL and every constant, because the id constructors write into this
	 * map during class initialization and would fail on a map not yet assigned. Instances with an
	 * id of 0 or below are never put here.
	 */
	private static final WMap<Integer,RowFormat> formatsById = WMap.of();
	/**
	 * Holds only formats made through registerFormat, so FORMAT_FOLDER_ROOT and the menu, empty,
	 * MC, task and log formats resolve by id but are not offered by getChoosableFormats. Like
	 * formatsById, it must be initialized before the constants.
	 */
	private static WList<RowFormat> choosableFormats = WList.of();
	
	/**
	 * Built by the no-argument constructor with id 0 and UIName.NIL and never stored in
	 * formatsById, so a lookup of id 0 reaches it only through the id checks in valueOf and
	 * tryValueOf.
	 */
	public static final RowFormat NIL = new RowFormat();
	
	public static final RowFormat FORMAT_FOLDER_ROOT = RowFormat.valueOf(40, UIName.DE("Wurzel"));

	public static final RowFormat FORMAT_FOLDER_1_BLUE = 	RowFormat.registerFormat(10, UIName.DE("Ordner - blauer Hintergrund"));
	public static final RowFormat FORMAT_FOLDER_2_YELLOW =  RowFormat.registerFormat(11, UIName.DE("Ordner - gelber Hintergrund"));
	public static final RowFormat FORMAT_FOLDER_3_GREEN = 	RowFormat.registerFormat(12, UIName.DE("Ordner - grüner Hintergrund"));
	
	public static final RowFormat FORMAT_FOLDER_4_STANDARD = RowFormat.registerFormat(13, UIName.DE("Ordner - schwarz (Standard)"));
	public static final RowFormat FORMAT_FOLDER_4_STANDARD_RED = RowFormat.registerFormat(30, UIName.DE("Ordner - rot"));
	public static final RowFormat FORMAT_FOLDER_4_STANDARD_GRAY = RowFormat.registerFormat(58, UIName.DE("Ordner - grau"));
	public static final RowFormat FORMAT_FOLDER_4_STANDARD_BOLD = RowFormat.registerFormat(18, UIName.DE("Ordner - schwarz + fett"));
	public static final RowFormat FORMAT_FOLDER_5_DASHED = RowFormat.registerFormat(14, UIName.DE("Ordner - schwarz + gestrichelte Linie"));
	public static final RowFormat FORMAT_FOLDER_6_BLACK = RowFormat.registerFormat(16, UIName.DE("Ordner - schwarz ohne Linie"));
	public static final RowFormat FORMAT_FOLDER_7_LIGHT_BLUE = RowFormat.registerFormat(61, UIName.DE("Ordner - hellblauer Hintergrund"));
	public static final RowFormat FORMAT_FOLDER_8_GRAY = RowFormat.registerFormat(62, UIName.DE("Ordner - grauer Hintergrund"));
	public static final RowFormat FORMAT_FOLDER_9_LIGHT_GRAY = RowFormat.registerFormat(63, UIName.DE("Ordner - hellgrauer Hintergrund"));
	
	public static final RowFormat FORMAT_CONTENT_BLUE = RowFormat.registerFormat(15, UIName.DE("Inhalt - blau (Standard)"));
	public static final RowFormat FORMAT_CONTENT_BLUE_BOLD = RowFormat.registerFormat(59, UIName.DE("Inhalt - blau+fett"));
	public static final RowFormat FORMAT_CONTENT_RED = RowFormat.registerFormat(17, UIName.DE("Inhalt - rot"));
	public static final RowFormat FORMAT_CONTENT_RED_BOLD = RowFormat.registerFormat(23, UIName.DE("Inhalt - rot+fett"));
	public static final RowFormat FORMAT_CONTENT_GRAY = RowFormat.registerFormat(20, UIName.DE("Inhalt - grau"));
	public static final RowFormat FORMAT_CONTENT_GRAY_BOLD = RowFormat.registerFormat(60, UIName.DE("Inhalt - grau+fett"));
	public static final RowFormat FORMAT_CONTENT_BLACK = RowFormat.registerFormat(21, UIName.DE("Inhalt - schwarz"));
	public static final RowFormat FORMAT_CONTENT_BLACK_BOLD = RowFormat.registerFormat(22, UIName.DE("Inhalt - schwarz+fett"));
	public static final RowFormat FORMAT_CONTENT_TOTAL_SUM = RowFormat.registerFormat(31, UIName.DE("Summenzeile - schwarz+fett"));
	public static final RowFormat FORMAT_CONTENT_TOTAL_SUM_BLUE = RowFormat.registerFormat(64, UIName.DE("Summenzeile - schwarz + hellblauer Hintergrund"));
	public static final RowFormat FORMAT_CONTENT_BLUE_LINE = RowFormat.registerFormat(65, UIName.DE("Inhalt - blau"));

	public static final RowFormat FORMAT_MENU_FOLDER = RowFormat.valueOf(66, UIName.DE("Menu - Ordner - schwarz"));
	
	public static final RowFormat FORMAT_EMPTY_HALF_LINEHEIGHT = RowFormat.valueOf(32, UIName.DE("Leer - Halbe Zeilenhöhe"));
	/**
	 * Ids 32 and 36 share a display name but remain distinct values, since equality and hashing
	 * use only the id.
	 */
	public static final RowFormat FORMAT_EMPTY_HALF_LINEHEIGHT_TRAVERSABLE = RowFormat.valueOf(36, UIName.DE("Leer - Halbe Zeilenhöhe"));
	public static final RowFormat FORMAT_EMPTY_SEVERALLINE = RowFormat.valueOf(44, UIName.DE("Trennzeile - Einfache Linie"));
	public static final RowFormat FORMAT_EMPTY_DOUBLELINE = RowFormat.valueOf(45, UIName.DE("Trennzeile - Doppelte Linie"));
	public static final RowFormat FORMAT_EMPTY_WHOLELINE = RowFormat.valueOf(46, UIName.DE("Leer - Ganze Zeilenhöhe"));
	
	public static final RowFormat FORMAT_STANDARD_ORANGE = RowFormat.valueOf(34, UIName.DE("MC - Mittelorange 2"));
	public static final RowFormat FORMAT_STANDARD_GRAY = RowFormat.valueOf(35, UIName.DE("MC - Mittelgrau 2"));
	public static final RowFormat FORMAT_STANDARD_FADING_ORANGE = RowFormat.valueOf(37, UIName.DE("MC - Mittelorange 2 (Fading)"));
	public static final RowFormat FORMAT_STANDARD_FADING_GRAY = RowFormat.valueOf(38, UIName.DE("MC - Mittelgrau 2 (Fading)"));

	public static final RowFormat FORMAT_FOLDER_TASK_OVERDUE = RowFormat.valueOf(41, UIName.DE("Aufgabenordner (Überfällig)"));
	public static final RowFormat FORMAT_FOLDER_TASK_TODAY = RowFormat.valueOf(42, UIName.DE("Aufgabenordner (Heute)"));
	public static final RowFormat FORMAT_FOLDER_TASK_DEFAULT = RowFormat.valueOf(43, UIName.DE("Aufgabenordner (Standard)"));

	public static final RowFormat FORMAT_LOG_ELEMENT_ACTION_RUNNING = RowFormat.valueOf(47, UIName.GLOBAL("ActionLogElement_Running"));
	public static final RowFormat FORMAT_LOG_ELEMENT_ACTION_RUNNING_ERROR = RowFormat.valueOf(48, UIName.GLOBAL("ActionLogElement_RunningError")); 
	public static final RowFormat FORMAT_LOG_ELEMENT_ACTION_STOPPED = RowFormat.valueOf(49, UIName.GLOBAL("ActionLogElement_Stopped"));
	public static final RowFormat FORMAT_LOG_ELEMENT_ACTION_STOPPED_ERROR = RowFormat.valueOf(50, UIName.GLOBAL("ActionLogElement_StoppedError"));
	public static final RowFormat FORMAT_LOG_ELEMENT_INFO = RowFormat.valueOf(51, UIName.GLOBAL("InfoLogElement"));
	public static final RowFormat FORMAT_LOG_ELEMENT_DEBUG = RowFormat.valueOf(52, UIName.GLOBAL("DebugLogElement"));
	public static final RowFormat FORMAT_LOG_ELEMENT_WARNING = RowFormat.valueOf(53, UIName.GLOBAL("WarningLogElement"));
	public static final RowFormat FORMAT_LOG_ELEMENT_ERROR = RowFormat.valueOf(54, UIName.GLOBAL("ErrorLogElement"));
	public static final RowFormat FORMAT_LOG_ELEMENT_START_STOP = RowFormat.valueOf(55, UIName.GLOBAL("StartStop"));
	public static final RowFormat FORMAT_LOG_ELEMENT_STOP_ERROR = RowFormat.valueOf(56, UIName.GLOBAL("FORMAT_LOG_ELEMENT_STOP_ERROR"));
	public static final RowFormat FORMAT_LOG_ELEMENT_STOP_WARNING = RowFormat.valueOf(57, UIName.GLOBAL("FORMAT_LOG_ELEMENT_STOP_WARNING"));


	
	/**
	 * Declared after NIL because the Type constructor passes RowFormat.NIL as its empty value.
	 */
	public static final Type TYPE = new Type();
	
	
	
	/**
	 * An unseen positive id gets the generic customFormat name, while a known id returns the
	 * registered instance with its own name.
	 */
	public static RowFormat valueOf(final int id) {
		return valueOf(id, UIName.GLOBAL("customFormat"));
	}
	
	/**
	 * Used only in the constant initializers: it first resolves or creates the format through
	 * valueOf and then adds it to choosableFormats.
	 */
	private static RowFormat registerFormat(final int id, final UIName uiName) {
		RowFormat result = RowFormat.valueOf(id, uiName);
		choosableFormats.inject(result);
		return result;
	}
	
	/**
	 * The name is used only when the id is new, so valueOf(15, anyName) returns
	 * FORMAT_CONTENT_BLUE with its registered name. Any id of 0 or below, such as -3, yields NIL
	 * instead of an error. An unseen positive id creates and registers a format, so the next call
	 * with that id returns the same instance.
	 */
	public static RowFormat valueOf(final int id, final UIName uiName) {
		if (formatsById.containsKey(id))
			return formatsById.get(id);
		else if (id <= 0)
			return NIL;
		else
			return new RowFormat(id, uiName);
	}
	
	
	public static RowFormat tryValueOf(final int id) throws InvalidDataException {
		return tryValueOf(id, UIName.GLOBAL("customFormat"));
	}
	
	/**
	 * Fails instead of falling back. An id of 0 still gives NIL, but a negative id such as -1
	 * reaches the validating constructor and throws InvalidDataException, as does a new id paired
	 * with a NIL name. A known id returns the registered instance without checking the name.
	 */
	public static RowFormat tryValueOf(final int id, final UIName uiName) throws InvalidDataException {
		if (formatsById.containsKey(id))
			return formatsById.get(id);
		
		if (id == 0)
			return NIL;
		return new RowFormat(id, uiName, VALIDATE);
	}
	
	
	/**
	 * A null rowFormatID yields NIL. Otherwise resolution goes through valueOf, so an id of 0 or
	 * less also yields NIL, and a registered id keeps its registered name instead of the one in
	 * the JSON.
	 */
	@JsonCreator private static RowFormat fromJson (@JsonProperty("rowFormatID")final Integer id, @JsonProperty("name") final UIName name) {
		return id == null ? NIL : valueOf(id, name);
	}
	
	/**
	 * Returns the field itself, which registerFormat fills while the class initializes.
	 */
	public static Iterable<RowFormat> getChoosableFormats() {
		return choosableFormats;
	}



	/* Instanzdefinition */
	
	@JsonProperty("rowFormatID") private final int formatId;
	/**
	 * The display name read by getName and formatNotNIL; it plays no part in equality or hashing.
	 */
	@JsonProperty("name") private final UIName uiName;
	
	
	/**
	 * Passing NIL_INSTANCE makes this object the NIL marker, and skipping formatsById keeps id 0
	 * out of the registry.
	 */
	private RowFormat() {
		super(NIL_INSTANCE);
		this.formatId = 0;
		this.uiName = UIName.NIL;
	}
	
	/**
	 * The assert only runs with assertions enabled, but valueOf already sends ids of 0 or less to
	 * NIL before reaching here. Registration happens inside the constructor, so constructing an
	 * instance is enough for later valueOf calls to find it.
	 */
	private RowFormat(final int id, final UIName uiName) {
		assert id > 0;
		this.formatId = id;
		this.uiName = uiName;
		
		formatsById.force(id, this);
	}
	
	/**
	 * Checks id and name before assigning anything and registers only when both pass, so on
	 * failure the exception leaves formatsById unchanged.
	 */
	private RowFormat(final int id, final UIName uiName, final ValidationStrategy validate) throws InvalidDataException {
		super(validate);
		
		if (id > 0 && !uiName.isNIL()) {
			this.formatId = id;
			this.uiName = uiName;
		
			formatsById.force(id, this);
		} else
			throw InvalidDataException.illegalArguments(id);
	}
	
	@Override
	public DataType<RowFormat> getDataType() {
		return TYPE;
	}
	
	
	
	public UIName getName() {
		return uiName;
	}
	
	public int getRowFormatID() {
		return formatId;
	}

	
	
	/**
	 * Compares ids only, so the name is ignored.
	 */
	@Override
	protected boolean equalsNotNIL(final RowFormat other) {
		return formatId == other.formatId;
	}

	@Override
	protected int hashCodeNotNIL() {
		// Returns the id itself, which matches equalsNotNIL comparing only ids.
		return formatId;
	}

	/**
	 * Renders the display name for the given context; the id does not appear in the text.
	 */
	@Override
	protected Text formatNotNIL(DataFormatContext context) {
		return Text.valueOf(uiName.format(context));
	}
	



	/**
	 * Registered with code 153, NIL as its empty value and category OTHER, and its decoding and
	 * conversion both route through tryValueOf.
	 */
	public static final class Type extends AbstractDataType<RowFormat> {
		
		private Type() {
			super(153, RowFormat.NIL, ParameterCategory.OTHER);
		}


		@Override
		public UIName getUIName() {
			return UIName.DE("Zeilenformat");
		}
		
		@Override
		public Symbol getSymbol() {
			return Symbol.ROW_FORMAT_16;
		}
	
		
		@Override
		protected String encodeNotNIL (RowFormat instance) {
			// The decimal id is the whole encoding and the name is not stored, so decoding
			// recovers the name only from the registry or falls back to customFormat.
			return DecimalEncodings.encodeDecimal(instance.formatId);
		}
		
		@Override
		protected RowFormat decodeNotNIL (String str) throws DecodingException, InvalidDataException {
			// An unknown positive id decodes to a newly registered customFormat instance, while a
			// negative id throws InvalidDataException.
			return RowFormat.tryValueOf(DecimalEncodings.decodeDecimalInt(str));
		}

		@Override
		protected RowFormat convertNotNIL (Data data) throws InvalidDataException {
			if (data instanceof NumericData)
				return RowFormat.tryValueOf((int)((NumericData)data).doubleValue());
			
			// Any data that is not NumericData is rejected.
			throw InvalidDataException.notConvertable(data);
		}
		
	}

}
