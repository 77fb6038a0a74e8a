/*
 * Turns strings of the form "<id>:<content>" back into DataConstraint objects through a static
 * registry that maps each numeric id to a constraint class and a factory. The static initializer
 * fills the registry once. decode reads the id before the first colon with DecimalEncodings and
 * hands the rest to the matching factory. lookup parses a plain decimal id and returns the
 * registration itself, which DataConstraintIdResolver uses to map JSON type ids to classes.
 */
package ln.base_data.constraints;

import java.util.HashMap;
import java.util.Map;

import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;

/**
 * A static helper class that enables decoding encoded constraints.
 */
public final class DataConstraintDecoder {

	/**
	 * These ids prefix each encoded constraint and also serve as JSON type ids. Each must be
	 * distinct, because register uses put and a repeated id silently replaces the earlier entry.
	 */
	static final int unrestrictedId = 600;
	static final int varCharId = 601;
	static final int minMaxId = 607;
	static final int numericId = 608;

	static final int valueListId = 606;
	static final int textLengthId = 604;
	static final int postalCodeId = 605;
	static final int fileNameId = 609;

	private static final int legacyMinMaxId = 602;
	private static final int legacyValueListId = 603;

	@FunctionalInterface
	private interface ConstraintFactory {
		DataConstraint createDataConstraint(String encodedContent) throws DecodingException;
	}

	/**
	 * Pairs the class that the JSON resolver needs with the factory that decode needs, under one
	 * id.
	 */
	static final class ConstraintRegistration {
		private ConstraintRegistration(Class<?> constraintClass, ConstraintFactory factory) {
			this.constraintClass = constraintClass;
			this.factory = factory;
		}

		private final Class<?> constraintClass;
		private final ConstraintFactory factory;

		DataConstraint<?> create(String encodedContent) throws DecodingException {
			return factory.createDataConstraint(encodedContent);
		}

		Class<?> getConstraintClass(){
			return constraintClass;
		}
	}

	/**
	 * Written only by the static initializer and read-only afterwards.
	 */
	private static final Map<Integer, ConstraintRegistration> registry = new HashMap<>();

	static {
		// The unrestricted and file-name factories ignore the content and return their shared
		// instances.
		register(unrestrictedId, UnrestrictedDataConstraint.class, x -> UnrestrictedDataConstraint.INSTANCE);
		register(varCharId, VarCharDataConstraint.class, VarCharDataConstraint::decode);
		register(minMaxId, MinMaxDataConstraint.class, MinMaxDataConstraint::decode);
		register(numericId, NumericDataConstraint.class, NumericDataConstraint::decode);
		register(valueListId, ValueListDataConstraint.class, ValueListDataConstraint::decodeWithDisplayNames);
		register(textLengthId, TextLengthDataConstraint.class, TextLengthDataConstraint::decode);
		register(postalCodeId, PostalCodeDataConstraint.class, PostalCodeDataConstraint::decode);
		register(fileNameId, FileNameDataConstraint.class, x -> FileNameDataConstraint.getInstance());
		// Registered under AbstractDataConstraint rather than a concrete class, so the JSON
		// resolver builds a plain type for this id.
		register(legacyMinMaxId, AbstractDataConstraint.class, MinMaxDataConstraint::decodeAny);
		register(legacyValueListId, ValueListDataConstraint.class, ValueListDataConstraint::decodeValues);
	}

	/**
	 * Throws even when the constructor is reached through reflection.
	 */
	private DataConstraintDecoder(){
		throw new IllegalStateException("DataConstraintDecoder is not meant to be instantiated.");
	}

	private static void register(int constraintID, Class<?> forDataConstraint, ConstraintFactory factory) {
		registry.put(constraintID, new ConstraintRegistration(forDataConstraint, factory));
	}

	/**
	 * Returns the {@link DataConstraint} associated with the encoded representation.
	 *
	 * @param encoded the encoded {@link DataConstraint}.
	 *
	 * @return the decoded {@link DataConstraint}.
	 */
	public static DataConstraint decode(String encoded) throws DecodingException {
		// Only the first colon splits the string, so the content may contain further colons. "id:"
		// with nothing after it passes empty content to the factory.
		int delimiterPos = encoded.indexOf(':');
		if (delimiterPos == -1)
			throw DecodingException.notDecodable(encoded);
		int constraintID = DecimalEncodings.decodeDecimalInt(encoded.substring(0, delimiterPos));
		if (!registry.containsKey(constraintID))
			throw DecodingException.notDecodable(encoded + " [unknown constraintID]");
		return registry.get(constraintID).create(encoded.substring(delimiterPos + 1));
	}


	/**
	 * Parses the constraintID and looks up its registration.
	 *
	 * @param decoded the constraintID as plain decimal string.
	 *
	 * @return the registration for the constraintID.
	 */
	static ConstraintRegistration lookup(String decoded) throws DecodingException {
		// A non-decimal string fails here with NumberFormatException rather than
		// DecodingException.
		int constraintID = Integer.parseInt(decoded);
		if (!registry.containsKey(constraintID))
			throw DecodingException.notDecodable(decoded + " [unknown constraintID]");
		return registry.get(constraintID);
	}
}
