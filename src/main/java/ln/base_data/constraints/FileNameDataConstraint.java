/*
 * Cleans up file names through one shared, lazily created instance. accept leaves NIL unchanged,
 * cuts longer names to 255 characters and replaces each of < > | / \ ? : " * with an underscore.
 * The encoded content is empty, and the decoder answers the file-name id with this same instance.
 */
package ln.base_data.constraints;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ln.base_data.DataType;
import ln.base_data.i18n.UIText;
import ln.base_data.locale.DataFormatContext;
import ln.base_data.text.Name;
import ln.base_data.text.Text;

/**
 * This class defines constraints on filenames.
 */
public final class FileNameDataConstraint extends AbstractDataConstraint<Name> {

	private static final int maxLength = 255;
	private final Pattern invalidCharPattern = Pattern.compile("[<>|/\\\\?:\"*]");

	/**
	 * volatile makes double-checked locking publish a fully constructed instance to other threads.
	 */
	private static volatile FileNameDataConstraint instance;

	/**
	 * Returns the {@link DataConstraint} used with the {@link Name} type.
	 *
	 * @return the {@link Name} {@link DataConstraint}.
	 */
	public static FileNameDataConstraint getInstance() {
		if (instance == null) {
			synchronized (FileNameDataConstraint.class) {
				if (instance == null) {
					instance = new FileNameDataConstraint();
				}
			}
		}
		return instance;
	}
	private FileNameDataConstraint() {
		super(UIText.GLOBAL("Restriction on a filename to contain up to " + maxLength + " characters, but none of the following: < > | / \\ ? : \" *"));
	}

	@Override
	int typeId() {
		return DataConstraintDecoder.fileNameId;
	}

	@Override
	String encodeContent() {
		return "";
	}


	@Override
	public Name accept(Name name) {
		if(name.isNIL())
			return name;
		// This matcher on the full name is only used when the name needs no truncation.
		Matcher matcher = invalidCharPattern.matcher(name.stringValue());

		// Truncation happens before replacement, and each bad character becomes exactly one
		// underscore, so the result is at most 255 characters. For example, a 300-character name
		// with '?' at index 10 becomes its first 255 characters with '_' at index 10.
		if (name.stringValue().length() > maxLength) {
			String s = name.stringValue().substring(0, maxLength);
			Matcher matcher2 = invalidCharPattern.matcher(s);

			if (matcher2.find()) {
				return Name.valueOf(matcher2.replaceAll("_"));
			}
			return Name.valueOf(s);
		}

		if (matcher.find()) {
			return Name.valueOf(matcher.replaceAll("_"));
		}
		return name;
	}

	@Override
	public Text getConstraintNotation(DataType<Name> type, DataFormatContext formatContext) {
		// Returns the fixed toString text whatever the data type or format context.
		return Text.valueOf(toString());
	}

	@Override
	public String toString() {
		return "Filename Length and Character Constrains";
	}
}
