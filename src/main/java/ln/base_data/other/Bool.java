/*
 * Three-state boolean value with TRUE, FALSE and NIL, where valueOf always returns one of the two
 * shared constants. The logic methods treat NIL in different ways. The nested Type maps the value
 * to "true"/"false" text, to a single stream byte and to a boolean JDBC column. It converts
 * numeric data by testing it against zero.
 */
package ln.base_data.other;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ln.base_data.AbstractDataType;
import ln.base_data.AbstractNaturalOrderedData;
import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.InvalidDataException;
import ln.base_data.JDBCCapableDataType;
import ln.base_data.JDBCType;
import ln.base_data.JDBCTypeFactory;
import ln.base_data.ParameterCategory;
import ln.base_data.constraints.DataConstraint;
import ln.base_data.i18n.UIName;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.NumericData;
import ln.base_data.text.Text;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.EqualsAndHashCodeUtil;

/**
 * <p>
 * wahr oder falsch
 *
 */
public final class Bool extends AbstractNaturalOrderedData<Bool> {

	/**
	 * Declared before TYPE so the Type constructor receives a built NIL; TRUE and FALSE are the
	 * only non-NIL instances that valueOf and the decoders return.
	 */
	public static final Bool NIL = new Bool();
	public static final Type TYPE = new Type();
	public static final Bool TRUE = new Bool(true);
	public static final Bool FALSE = new Bool(false);

	private static final long serialVersionUID = 3365508622752199609L;
	private static final UIText trueText = UIText.DE("wahr");
	private static final UIText falseText = UIText.DE("falsch");

	@JsonProperty("value")
	private final boolean value;

	public static Bool valueOf(boolean value) {
		return value ? TRUE : FALSE;
	}

	@JsonCreator
	private static Bool createFromJson(
		@JsonProperty("value") Boolean value
	) {
		return value == null ? NIL : Bool.valueOf(value);
	}

	private Bool() {
		super(NIL_INSTANCE);

		// NIL stores false; or() relies on this stored value when one side is NIL.
		this.value = false;
	}

	private Bool(boolean value) {
		super();

		this.value = value;
	}

	@JsonIgnore
	public boolean booleanValue() {
		return this.value;
	}

	@JsonIgnore
	public boolean isTrue() {
		return this.value;
	}

	@JsonIgnore
	public boolean isFalse() {
		return !this.value;
	}

	@Override
	public DataType<Bool> getDataType() {
		return TYPE;
	}

	@Override
	public Data.TextOrientation getTextOrientation() {
		return Data.TextOrientation.CENTER;
	}

	public Bool and(Bool other) {
		// Any NIL operand makes the result NIL, even FALSE and NIL.
		if (this.isNIL() || other.isNIL()) {
			return NIL;
		} else {
			return Bool.valueOf(this.booleanValue() && other.booleanValue());
		}
	}

	public Bool or(Bool other) {
		// Returns NIL only when both sides are NIL; otherwise a NIL side counts as its stored
		// false, so TRUE or NIL gives TRUE and FALSE or NIL gives FALSE.
		if (this.isNIL() && other.isNIL()) {
			return NIL;
		} else {
			return Bool.valueOf(this.booleanValue() || other.booleanValue());
		}
	}

	public Bool not() {
		if (this.isNIL()) {
			return NIL;
		} else {
			return Bool.valueOf(!this.booleanValue());
		}
	}

	@Override
	protected void streamToNotNIL(OutputStream out) throws IOException {
		// Writes one byte, 1 or 0, and the stream decoder accepts only those two values.
		out.write(this.value ? 1 : 0);
	}

	@Override
	protected int compareNaturalToNotNIL(Bool other) {
		return CompareUtil.compare(this.value, other.value);
	}

	@Override
	protected boolean equalsNotNIL(Bool other) {
		return this.value == other.value;
	}

	@Override
	protected int hashCodeNotNIL() {
		return EqualsAndHashCodeUtil.toHashCode(this.value);
	}

	@Override
	protected Text formatNotNIL(DataFormatContext dataFormatContext) {
		return this.value ? trueText.format(dataFormatContext) : falseText.format(dataFormatContext);
	}

	public static final class Type extends AbstractDataType<Bool> implements JDBCCapableDataType<Bool> {

		private Type() {
			super(156, Bool.NIL, ParameterCategory.OTHER);
		}

		@Override
		public UIName getUIName() {
			return UIName.GLOBAL("Bool");
		}

		@Override
		public Symbol getSymbol() {
			return Symbol.TASK_CLOSED_16;
		}

		@Override
		public JDBCType createJDBCType(DataConstraint<Bool> dataConstraint, JDBCTypeFactory jdbcTypeFactory) throws InvalidDataException {
			return jdbcTypeFactory.newBool();
		}

		@Override
		protected String encodeNotNIL(Bool instance) {
			// Always lowercase, which decodeNotNIL accepts, so encoded values round-trip.
			return instance.booleanValue() ? "true" : "false";
		}

		@Override
		protected Bool decodeNotNIL(String encoded) throws DecodingException, InvalidDataException {
			// Accepts the English and German words in any case plus the digits 1 and 0. For
			// example, "WAHR" gives TRUE, while "yes" or "01" throws DecodingException.
			if (encoded.equalsIgnoreCase("true") || encoded.equalsIgnoreCase("wahr") || encoded.equals("1")) {
				return TRUE;
			} else if (encoded.equalsIgnoreCase("false") || encoded.equalsIgnoreCase("falsch") || encoded.equals("0")) {
				return FALSE;
			} else {
				throw DecodingException.notDecodable(encoded);
			}
		}

		@Override
		protected Bool convertNotNIL(Data data) throws InvalidDataException {
			if (data instanceof NumericData) {
				// Only an exact zero maps to FALSE; for example, 0.5 or -3 give TRUE, and
				// non-numeric data throws InvalidDataException.
				return ((NumericData) data).doubleValue() == 0 ? FALSE : TRUE;
			} else {
				throw InvalidDataException.notConvertable(data);
			}
		}

		@Override
		protected Bool decodeNotNIL(InputStream is, byte encoderID) throws IOException {
			// read() returns -1 at end of stream, which falls into the exception branch like any
			// value other than 0 or 1.
			final int val = is.read();

			if (val == 1) {
				return TRUE;
			} else if (val == 0) {
				return FALSE;
			} else {
				throw new IllegalStateException("snh: unexpected value " + val);
			}
		}
	}
}
