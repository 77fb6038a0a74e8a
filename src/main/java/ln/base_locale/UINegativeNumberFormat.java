/*
 * Choices for showing negative numbers; getKey returns the constant name.
 */
package ln.base_locale;

public enum UINegativeNumberFormat {
	MINUS_SIGN,
	BRACKETED;
	public String getKey() { return this.toString(); }
}
