/*
 * Wraps a non-negative long as a sortable identifier with a separate NIL instance. Values order
 * numerically and format and encode as plain decimal strings. The nested Type maps them to a JDBC
 * long column and converts integer and floating-point data with range checks. Jackson reads and
 * writes the number under "value", and a null value is read as NIL.
 */
package ln.base_data.identifier;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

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
import ln.base_data.locale.DataFormatContext;
import ln.base_data.num.FloatData;
import ln.base_data.num.IntData;
import ln.base_data.other.Symbol;
import ln.base_data.text.Text;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;
import ln.base_util.CompareUtil;
import ln.base_util.EqualsAndHashCodeUtil;
import ln.base_util.MathUtil;

public final class OID extends AbstractNaturalOrderedData<OID> {

	private static final long serialVersionUID = 5515879953672716091L;
	
	public static final OID NIL = new OID();
	public static final Type TYPE = new Type();
	
	public static OID valueOf(final long value) {
		return new OID(value);
	}
	
	/**
	 * Jackson entry point: a null or absent "value" yields the shared NIL instance rather than an
	 * OID of 0.
	 */
	@JsonCreator
	private static OID fromValue(@JsonProperty("value") final Long value) {
		return (value == null) ? NIL : valueOf(value);
	}
	
	@JsonProperty("value")
	private final long value;
	
	/**
	 * NIL stores 0 in its value field, yet it is a different instance from valueOf(0).
	 */
	private OID() {
		super(NIL_INSTANCE);
		this.value = 0L;
	}
	
	/**
	 * Callers must pass a value of at least 0; the assert enforces this only when assertions are
	 * enabled.
	 */
	private OID(final long value) {
		assert isValid(value);
		
		this.value = value;
	}
	
	private static boolean isValid(final long value) {
		return (value >= 0);
	}
	
	@JsonIgnore
	public long longValue() {
		return value;
	}

	@Override
	public DataType<OID> getDataType() {
		return TYPE;
	}

	@Override
	public TextOrientation getTextOrientation() {
		return TextOrientation.RIGHT;
	}

	@Override
	protected int compareNaturalToNotNIL(final OID _data) {
		return CompareUtil.compare(value, _data.value);
	}

	@Override
	protected boolean equalsNotNIL(final OID _data) {
		return value == _data.value;
	}

	@Override
	protected int hashCodeNotNIL() {
		return EqualsAndHashCodeUtil.toHashCode(value);
	}

	@Override
	protected Text formatNotNIL(final DataFormatContext context) {
		return Text.valueOf(Long.toString(value));
	}

	public static final class Type extends AbstractDataType<OID> implements JDBCCapableDataType<OID> {
		
		private Type() {
			super(173, NIL, ParameterCategory.OTHER);
		}

		@Override
		public UIName getUIName() {
			return UIName.DE("OID");
		}

		@Override
		public JDBCType createJDBCType(final DataConstraint<OID> constraint, final JDBCTypeFactory factory) throws InvalidDataException {
			return factory.newLong();
		}

		@Override
		public Symbol getSymbol() {
			return Symbol.OID_16;
		}

		@Override
		protected String encodeNotNIL(final OID data) {
			return Long.toString(data.longValue());
		}

		/**
		 * A NumberFormatException from the decimal parser becomes a DecodingException that keeps
		 * it as the cause.
		 */
		@Override
		protected OID decodeNotNIL(final String encoded) throws DecodingException, InvalidDataException {
			try {
				return OID.valueOf(DecimalEncodings.decodeDecimalLong(encoded));
			} catch (final NumberFormatException e) {
				throw DecodingException.notDecodable(encoded, e);
			}
		}

		/**
		 * Integers must be at least 0, so IntData -1 fails. Floats must lie between 0 and
		 * Long.MAX_VALUE and are rounded with MathUtil.round, so FloatData -0.5 fails. Any other
		 * kind of data is not convertible.
		 */
		@Override
		protected OID convertNotNIL(final Data data) throws InvalidDataException {
			if (data instanceof IntData) {
				final long longValue = ((IntData) data).longValue();

				if (longValue < 0) {
					throw InvalidDataException.notConvertable(data);
				}

				return OID.valueOf(longValue);
			} else if (data instanceof FloatData) {
				final double doubleValue = ((FloatData) data).doubleValue();

				if ((doubleValue > Long.MAX_VALUE) || (doubleValue < 0)) {
					throw InvalidDataException.notConvertable(data);
				}

				return OID.valueOf(MathUtil.round(doubleValue));
			} else {
				throw InvalidDataException.notConvertable(data);
			}
		}
		
	}
}
