/*
 * Validates long values: doValidate returns null for an accepted value and an error message
 * otherwise, and isValid reduces that to a boolean. The base class accepts every value; Range
 * enforces a lower and an upper bound, each inclusive or exclusive.
 */
package ln.base_data.num;

import java.io.Serializable;

public abstract class IntegerNumberValidatorHelper implements Serializable {

    private static final long serialVersionUID = -4863376311148791470L;

    public final boolean isValid(long value) {
        return doValidate(value) == null;
    }

    String doValidate(long value) {
        return null;
    }

    public static class Range extends IntegerNumberValidatorHelper {

        private static final long serialVersionUID = -6271092830056316504L;

        private final long min;

        private final boolean minInclusive;

        private final long max;

        private final boolean maxInclusive;

        public Range(final long min, boolean minInclusive, final long max, boolean maxInclusive) {
            this.min = min;
            this.minInclusive = minInclusive;
            this.max = max;
            this.maxInclusive = maxInclusive;
        }

        @Override
        public String doValidate(final long arg) {
            // Bounds are tested lower first, then upper; e.g. Range(0, true, 10, false) accepts 0
            // and rejects 10 with "value 10 must be < 10!".
            if (minInclusive && arg < min) {
                return "value " + arg + " must be >= " + min + "!";
            }
            if (!minInclusive && arg <= min) {
                return "value " + arg + " must be > " + min + "!";
            }
            if (maxInclusive && arg > max) {
                return "value " + arg + " must be <= " + max + "!";
            }
            if (!maxInclusive && arg >= max) {
                return "value " + arg + " must be < " + max + "!";
            }

            return null;
        }

    }

}
