/*
 * Parses time text into a TimeParserResult using a sequence of parser parts assembled through the
 * nested builder: each builder method appends one part, and build hands the collected parts to the
 * parser's constructor. Digit parts decode their characters as a decimal int and store it through
 * a result setter. That setter multiplies by the sign already recorded, so the sign part must come
 * before any number it should affect. The variable-length and fixed-length parts differ only in
 * their base class and in the width they are given; createParserResult supplies the result object
 * for each input.
 */
package ln.base_data.time.period.parsers;

import ln.base_data.InvalidDataException;
import ln.base_data.locale.parse.AbstractParser;
import ln.base_data.locale.parse.AbstractParserBuilder;
import ln.base_data.locale.parse.CharSequenceToParse;
import ln.base_data.locale.parse.DigitsParserPart;
import ln.base_data.locale.parse.FixedLengthDecimalDigitsParserPart;
import ln.base_data.locale.parse.ParserPart;
import ln.base_encode.DecimalEncodings;
import ln.base_encode.DecodingException;

final class TimeParser extends AbstractParser<TimeParserResult> {
    /**
     * Each method appends one part and returns the builder itself, so calls chain; build receives
     * the parts the base builder collected.
     */
    static class TimeParserBuilder extends AbstractParserBuilder<TimeParser, TimeParserResult> {

        @Override
        protected TimeParser build(Iterable<ParserPart<TimeParserResult>> parts) {
            return new TimeParser(parts);
        }

        TimeParserBuilder spaces() {
            addOptionalSpacesPart();
            return this;
        }

        /**
         * Add the sign before hours and the other fields: each setter multiplies by the sign
         * current at the moment it runs, so a sign parsed later would not change values already
         * stored.
         */
        TimeParserBuilder sign() {
            add(signPart);
            return this;
        }

        TimeParserBuilder colon() {
            addSeparatorPart(":");
            return this;
        }

        TimeParserBuilder comma() {
            addSeparatorPart(",");
            return this;
        }

        TimeParserBuilder dot() {
            addSeparatorPart(".");
            return this;
        }

        TimeParserBuilder hours() {
            add(hoursPart);
            return this;
        }

        TimeParserBuilder minutes() {
            add(minutesPart);
            return this;
        }

        TimeParserBuilder seconds() {
            add(secondsPart);
            return this;
        }

        TimeParserBuilder millis() {
            add(millisPart);
            return this;
        }

        TimeParserBuilder nanos() {
            add(nanosPart);
            return this;
        }

        /**
         * The fixed variants pass a width to FixedLengthDecimalDigitsParserPart: 2 for hours,
         * minutes and seconds, and 3 for milliseconds. This lets a separator-free string such as
         * "235959" be split into 23, 59 and 59.
         */
        TimeParserBuilder fixedHours() {
            add(fixedHoursPart);
            return this;
        }

        TimeParserBuilder fixedMinutes() {
            add(fixedMinutesPart);
            return this;
        }

        TimeParserBuilder fixedSeconds() {
            add(fixedSecondsPart);
            return this;
        }

        TimeParserBuilder fixedMillis() {
            add(fixedMillisPart);
            return this;
        }
    }

    /**
     * The variable-length digit parts pass false to the base constructor. The characters they
     * receive are decoded with DecimalEncodings.decodeDecimalInt and handed to the matching
     * setter, which may throw the declared exceptions.
     */
    private static class HoursDigitsPart extends DigitsParserPart<TimeParserResult> {
        private HoursDigitsPart() {
            super(false);
        }

        @Override
        protected void parsed(TimeParserResult result, CharSequence charSequence) throws InvalidDataException, DecodingException {
            result.setHours(DecimalEncodings.decodeDecimalInt(charSequence));
        }
    }

    private static class MinutesDigitsPart extends DigitsParserPart<TimeParserResult> {
        private MinutesDigitsPart() {
            super(false);
        }

        @Override
        protected void parsed(TimeParserResult result, CharSequence charSequence) throws InvalidDataException, DecodingException {
            result.setMinutes(DecimalEncodings.decodeDecimalInt(charSequence));
        }
    }

    private static class SecondsDigitsPart extends DigitsParserPart<TimeParserResult> {
        private SecondsDigitsPart() {
            super(false);
        }

        @Override
        protected void parsed(TimeParserResult result, CharSequence charSequence) throws InvalidDataException, DecodingException {
            result.setSeconds(DecimalEncodings.decodeDecimalInt(charSequence));
        }
    }

    private static class MillisDigitsPart extends DigitsParserPart<TimeParserResult> {
        private MillisDigitsPart() {
            super(false);
        }

        @Override
        protected void parsed(TimeParserResult result, CharSequence charSequence) throws InvalidDataException, DecodingException {
            // Milliseconds are stored as the decoded integer, not scaled, so the text "5" after
            // the comma becomes 5 ms, not 500.
            result.setMS(DecimalEncodings.decodeDecimalInt(charSequence));
        }
    }

    /**
     * Nanoseconds use a fixed width of 9 even between separators, matching the nine-digit fraction
     * that TimeFormatBuilder prints after a dot.
     */
    private static class NanosDigitsPart extends FixedLengthDecimalDigitsParserPart<TimeParserResult> {
        private NanosDigitsPart() {
            super(9);
        }

        @Override
        protected void parsed(TimeParserResult result, CharSequence charSequence) throws InvalidDataException, DecodingException {
            result.setNanos(DecimalEncodings.decodeDecimalInt(charSequence));
        }
    }

    private static class FixedHoursPart extends FixedLengthDecimalDigitsParserPart<TimeParserResult> {
        private FixedHoursPart() {
            super(2);
        }

        @Override
        protected void parsed(TimeParserResult result, CharSequence charSequence) throws InvalidDataException, DecodingException {
            result.setHours(DecimalEncodings.decodeDecimalInt(charSequence));
        }
    }

    private static class FixedMinutesPart extends FixedLengthDecimalDigitsParserPart<TimeParserResult> {
        private FixedMinutesPart() {
            super(2);
        }

        @Override
        protected void parsed(TimeParserResult result, CharSequence charSequence) throws InvalidDataException, DecodingException {
            result.setMinutes(DecimalEncodings.decodeDecimalInt(charSequence));
        }
    }

    private static class FixedSecondsPart extends FixedLengthDecimalDigitsParserPart<TimeParserResult> {
        private FixedSecondsPart() {
            super(2);
        }

        @Override
        protected void parsed(TimeParserResult result, CharSequence charSequence) throws InvalidDataException, DecodingException {
            result.setSeconds(DecimalEncodings.decodeDecimalInt(charSequence));
        }
    }

    private static class FixedMillisPart extends FixedLengthDecimalDigitsParserPart<TimeParserResult> {
        private FixedMillisPart() {
            super(3);
        }

        @Override
        protected void parsed(TimeParserResult result, CharSequence charSequence) throws InvalidDataException, DecodingException {
            result.setMS(DecimalEncodings.decodeDecimalInt(charSequence));
        }
    }

    /**
     * Handles an optional leading minus: it consumes the minus and marks the result negative. Any
     * other character is pushed back with resumeLastChar so the next part sees it, and empty input
     * leaves the result unchanged.
     */
    private static class SignPart extends ParserPart<TimeParserResult> {
        @Override
        protected void parse(CharSequenceToParse input, TimeParserResult result) throws InvalidDataException {
            if (input.hasNext()) {
                char c = input.nextChar();
                if (c == '-') {
                    result.setNegative();
                    return;
                }

                input.resumeLastChar();
            }
        }
    }

    /**
     * These single instances are shared by every parser built here; each subclass writes only into
     * the result passed to it and declares no fields of its own.
     */
    private final static ParserPart<TimeParserResult> hoursPart = new HoursDigitsPart();
    private final static ParserPart<TimeParserResult> minutesPart = new MinutesDigitsPart();
    private final static ParserPart<TimeParserResult> secondsPart = new SecondsDigitsPart();
    private final static ParserPart<TimeParserResult> millisPart = new MillisDigitsPart();
    private final static ParserPart<TimeParserResult> nanosPart = new NanosDigitsPart();
    private final static ParserPart<TimeParserResult> signPart = new SignPart();

    private final static ParserPart<TimeParserResult> fixedHoursPart = new FixedHoursPart();
    private final static ParserPart<TimeParserResult> fixedMinutesPart = new FixedMinutesPart();
    private final static ParserPart<TimeParserResult> fixedSecondsPart = new FixedSecondsPart();
    private final static ParserPart<TimeParserResult> fixedMillisPart = new FixedMillisPart();

    private TimeParser(Iterable<ParserPart<TimeParserResult>> parts) {
        super(parts);
    }

    /**
     * The base parser obtains its result object from here, built from the input text being parsed.
     */
    @Override
    protected TimeParserResult createParserResult(CharSequence input) {
        return new TimeParserResult(input);
    }
}
