package ln.base_data.constraints;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.io.Serializable;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Text;

/**
 * DataConstraints specify a restriction of allowed values.
 * <p>
 * <b>Attention!</b> DataConstraints must be immutable!
 * 
 * @param <T> type of allowed data.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "DataConstraintId")
@JsonTypeIdResolver(DataConstraintIdResolver.class)

public interface DataConstraint<T extends Data> extends Serializable {
	/**
	 * Returns the unrestricted {@link DataConstraint} that accepts all {@link Data} of
	 * arbitrary type.
	 *
	 * @return {@link Data}.
	 */
	static <T extends Data> DataConstraint<T> unrestricted() {
		// One shared instance serves every T, and decoding id 600 returns this same instance.
		// Comparing it by identity is therefore reliable. It is typed per call only, so it must
		// accept any Data without relying on the element type.
		return UnrestrictedDataConstraint.INSTANCE;
	}

	/**
	 * Returns a human-readable description of the {@link DataConstraint}.
	 *
	 * @return the {@link UIText} describing the {@link DataConstraint}.
	 */
	UIText getDescription();

	/**
	 * Returns the {@link Data} as accepted by this {@link DataConstraint},
	 * possibly adjusted to satisfy it.
	 *
	 * @param data the {@link Data} to check.
	 *
	 * @return the accepted {@link Data}.
	 */
	T accept(T data);

	/**
	 * Returns an encoded version of this {@link DataConstraint} that can be used with the {@link DataConstraintDecoder}.
	 * @return the encoded String.
	 */
	String encode();

	/**
	 * Returns a representation of the constraint used in adjacency to the Data representation of the specified {@link DataType}.
	 * @param forDataType the {@link DataType} to which the constraint is applied.
	 * @return the constraint representation as {@link Text}
	 */
	Text getConstraintNotation(DataType<T> forDataType, DataFormatContext formatContext);
}
