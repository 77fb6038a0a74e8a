/*
 * Each constant fixes a pair of grouping and decimal separators and hands out DecimalFormat
 * instances built on those symbols. Formats are cached per thread in a map keyed by FormatKey.
 * Repeated requests with equal parameters on one thread get the same instance, while other threads
 * build their own. Three variants exist: signed formats with unit, percent and negative-sign
 * handling; edit formats without grouping; and display formats with a range of fraction digits.
 * toString yields the sample pattern, and getKey yields the constant name.
 */
package ln.base_locale;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public enum UINumberFormat {
	DOT_GROUPING_SEPARATOR_WITH_COMMA_DECIMAL_SEPARATOR("10.000,00", '.', ','),
	COMMA_GROUPING_SEPARATOR_WITH_DOT_DECIMAL_SEPARATOR("10,000.00", ',', '.'),
	QUOTE_GROUPING_SEPARATOR_WITH_DOT_DECIMAL_SEPARATOR("10'000.00", '\'', '.'),
	SPACE_GROUPING_SEPARATOR_WITH_COMMA_DECIMAL_SEPARATOR("10 000,00", ' ', ',');

	/**
	 * Per-thread cache: each thread gets its own HashMap, so the mutable DecimalFormat instances
	 * stored here stay with the thread that built them and need no locking.
	 */
	private final ThreadLocal<Map<FormatKey, DecimalFormat>> decimalFormats =
		ThreadLocal.withInitial(HashMap::new);
	private final DecimalFormatSymbols symbols;
	private final String pattern;

	UINumberFormat(String pattern, char groupingSeparator, char decimalSeperator) {
		this.pattern = pattern;
		this.symbols = new DecimalFormatSymbols();
		this.symbols.setGroupingSeparator(groupingSeparator);
		this.symbols.setPerMill(groupingSeparator);
		this.symbols.setDecimalSeparator(decimalSeperator);
	}

	/**
	 * Calls Enum.toString, which returns the constant name, because this enum overrides toString
	 * to return the sample pattern.
	 */
	public String getKey() {
		return super.toString();
	}

    @Override
    public String toString() {
        return pattern;
    }

    /**
	 * The returned format is, although reused between calls for the same (thread, param) combination,
	 * still not thread safe and can not be assumed to have the same format after invocation.
     */
	public DecimalFormat getDecimalFormat(int digits, boolean showZero, @Nullable String unit, boolean percent, boolean grouping, boolean minusSign) {
        // Minimum and maximum fraction digits are both set to digits, because SignedDecimalFormat
        // fixes the fraction length.
        FormatKey key = new FormatKey(unit, digits, digits, showZero, percent, grouping, minusSign);
        // computeIfAbsent builds the format only on the first request for this key on the current
        // thread; if the constructor throws, nothing is stored.
        return decimalFormats
				.get()
				.computeIfAbsent(key, k -> new SignedDecimalFormat(symbols, digits, showZero, unit, percent, grouping, minusSign));
	}

    /**
     * The returned format is, although reused between calls for the same (thread, param) combination,
     * still not thread safe and can not be assumed to have the same format after invocation.
     */
	public DecimalFormat getDecimalFormat(int digits, boolean showZero, @Nullable String unit, boolean percent, boolean grouping) {
		// Without minusSign, negative values follow the service's UINegativeNumberFormat setting.
		boolean minusSign = false;
		return getDecimalFormat(digits, showZero, unit, percent, grouping, minusSign);
	}

	public DecimalFormat getDoubleEditFormat(int digits) {
		// Only the maximum fraction digits vary here; the other fields are constant, so the cached
		// entry depends on digits alone.
		FormatKey key = new FormatKey("def", 0, digits, false, false, false, false);
		return decimalFormats
				.get()
				.computeIfAbsent(key, k -> new EditDecimalFormat(symbols, digits));
	}

	public DecimalFormat getDoubleDisplayFormat(int minDecimalsToShow, int maxDecimalsToShow) {
		// Keyed by the min/max decimal range; a maximum the constructor rejects throws and leaves
		// the cache unchanged.
		FormatKey key = new FormatKey("ddf:", minDecimalsToShow, maxDecimalsToShow, false, false, false, false);
		return decimalFormats
				.get()
				.computeIfAbsent(key, k ->
						new DisplayDecimalFormat(symbols, minDecimalsToShow, maxDecimalsToShow));
	}

	public char getGroupingSeparator() {
		return symbols.getGroupingSeparator();
	}

	public char getDecimalSeperator() {
		return symbols.getDecimalSeparator();
	}

	/**
	 * Cache key holding every parameter that shapes a cached format. equals and hashCode cover all
	 * seven fields, and a null unit equals only another null unit.
	 */
	private static class FormatKey {
		private final String unit;
		private final int minFractionDigits;
		private final int maxFractionDigits;
		private final boolean showZero;
		private final boolean percent;
		private final boolean grouping;
		private final boolean minusSign;

		FormatKey(String u, int minimumFractionDigits, int maximumFractionDigits, boolean sz, boolean per, boolean gr, boolean minus) {
			unit = u;
			minFractionDigits = minimumFractionDigits;
			maxFractionDigits = maximumFractionDigits;
			showZero = sz;
			percent = per;
			grouping = gr;
			minusSign = minus;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			FormatKey formatKey = (FormatKey) o;

			if (minFractionDigits != formatKey.minFractionDigits) return false;
			if (maxFractionDigits != formatKey.maxFractionDigits) return false;
			if (showZero != formatKey.showZero) return false;
			if (percent != formatKey.percent) return false;
			if (grouping != formatKey.grouping) return false;
			if (minusSign != formatKey.minusSign) return false;
			return unit != null ? unit.equals(formatKey.unit) : formatKey.unit == null;
		}

		@Override
		public int hashCode() {
			int result = unit != null ? unit.hashCode() : 0;
			result = 31 * result + minFractionDigits;
			result = 31 * result + maxFractionDigits;
			result = 31 * result + (showZero ? 1 : 0);
			result = 31 * result + (percent ? 1 : 0);
			result = 31 * result + (grouping ? 1 : 0);
			result = 31 * result + (minusSign ? 1 : 0);
			return result;
		}
	}

	/**
	 * Fixed-fraction format that appends a unit, scales percentages and chooses the negative
	 * prefix and suffix each time it formats.
	 */
	private static class SignedDecimalFormat extends DecimalFormat {
		private String unit = null;
		private boolean showZero = true;
		private boolean percent = false;
		private boolean minusSign = false;

		SignedDecimalFormat(DecimalFormatSymbols symbols, int fractionDigits, boolean showZero, String unit, boolean percent, boolean grouping, boolean minusSign) {
			setDecimalFormatSymbols(symbols);
			this.showZero = showZero;
			if (unit != null) {
				// The unit is preceded by a space; e.g. unit "kg" with 2 digits under
				// COMMA_GROUPING_SEPARATOR_WITH_DOT_DECIMAL_SEPARATOR gives "12.50 kg".
				this.unit = " " + unit;
			}
			// Percent replaces any unit with "%" and removes two fraction digits, since the value
			// is multiplied by 100 before formatting; e.g. digits 4 and 0.1234 give 12.34 followed
			// by %.
			if (percent) {
				this.percent = true;
				this.unit = "%";
				fractionDigits -= 2;
			}
			setMaximumFractionDigits(fractionDigits);
			setMinimumFractionDigits(fractionDigits);
			// A DecimalFormat built with the no-argument constructor groups by default, so only
			// the off case needs a call.
			if (!grouping) {
				setGroupingUsed(false);
			}
			this.minusSign = minusSign;
		}

		@Override
		public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
			if (percent) {
				number = number * 100;
			}
			// With showZero false, a zero value appends nothing and the caller's buffer is
			// returned unchanged; the check runs after percent scaling.
			if (number == 0 && !showZero) {
				return toAppendTo;
			} else {
				// Negative affixes are reset on every call because the instance is cached and the
				// service setting can change between calls.
				applyNegativeFormat();
				StringBuffer origBuffer = super.format(number, toAppendTo, pos);
				if (unit != null) {
					origBuffer.append(unit);
				}
				return origBuffer;
			}
		}

		@Override
		public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
			if (percent) {
				number = number * 100;
			}
			if (number == 0 && !showZero) {
				return toAppendTo;
			} else {
				applyNegativeFormat();
				StringBuffer origBuffer = super.format(number, toAppendTo, pos);
				if (unit != null) {
					origBuffer.append(unit);
				}
				return origBuffer;
			}
		}

		private void applyNegativeFormat() {
			UINegativeNumberFormat numberFormat = BaseLocaleManager.get().getUINegativeNumberFormat();
			// minusSign takes precedence over the service setting and always uses a leading minus
			// with no suffix.
			if (minusSign) {
				setNegativePrefix("-");
				setNegativeSuffix("");
				return;
			}
			switch (numberFormat) {
				case BRACKETED:
					setNegativePrefix("(");
					setNegativeSuffix(")");
					break;
				case MINUS_SIGN:
					setNegativePrefix("-");
					setNegativeSuffix("");
					break;
				default:
					throw new IllegalStateException("snh: Unknown UINegativeNumberFormat -> " + numberFormat + "!");
			}
		}
	}

	/**
	 * Edit format: no grouping, at most fractionDigits decimals with the minimum left at its
	 * default, and zero always rendered as a single 0.
	 */
	private static class EditDecimalFormat extends DecimalFormat {
		EditDecimalFormat(DecimalFormatSymbols symbols, int fractionDigits) {
			setDecimalFormatSymbols(symbols);
			setGroupingUsed(false);
			setMaximumFractionDigits(fractionDigits);
		}

		@Override
		public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
			// Long values take the double path so the zero handling applies to them too.
			return format((double) number, toAppendTo, pos);
		}

		@Override
		public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
			// Also matches -0.0, because -0.0 == 0 is true, so negative zero prints as 0.
			if (number == 0) {
				return toAppendTo.append('0');
			}
			return super.format(number, toAppendTo, pos);
		}
	}

	private static class DisplayDecimalFormat extends DecimalFormat {
		private DisplayDecimalFormat(DecimalFormatSymbols symbols, int minDecimalsToShow, int maxDecimalsToShow) {
			setDecimalFormatSymbols(symbols);
			// The maximum is checked before any digits are set; e.g. 16 throws
			// IllegalArgumentException.
			if (maxDecimalsToShow > 15) {
				throw new IllegalArgumentException("maxDecimalsToShow is too big: " + maxDecimalsToShow);
			}
			setMinimumFractionDigits(minDecimalsToShow);
			setMaximumFractionDigits(maxDecimalsToShow);
		}

		@Override
		public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
			// Long values are formatted as doubles.
			return format((double) number, toAppendTo, pos);
		}

		@Override
		public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(number, toAppendTo, pos);
		}
	}
}
