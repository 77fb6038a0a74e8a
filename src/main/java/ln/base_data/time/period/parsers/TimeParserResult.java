/*
 * Collects the fields a time parser fills in, along with a sign that must be set before the
 * numbers so every setter stores its value already multiplied by it.
 */
package ln.base_data.time.period.parsers;

import ln.base_data.InvalidDataException;
import ln.base_data.locale.parse.ParserResult;

public final class TimeParserResult extends ParserResult {
    /**
     * Hours, minutes and seconds start at -1, while ms and nanos start at 0, so a parse without a
     * fraction yields zero for both.
     */
    private int hours = -1;
    private int minutes = -1;
    private int seconds = -1;
    private int ms = 0;
    private int nanos = 0;

    private int sign = 1;

    TimeParserResult(CharSequence parsedInput) {
        super(parsedInput);
    }

    /**
     * A second call fails through notParsable, rejecting two minus signs. The sign affects only
     * values set afterwards: after this call, setHours(1) stores -1.
     */
    public void setNegative() throws InvalidDataException {
        if (sign == -1)
            notParsable();
        sign = -1;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int value) {
        hours = sign * value;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int value) {
        minutes = sign * value;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int value) {
        seconds = sign * value;
    }

    public int getMS() {
        return ms;
    }

    public void setMS(int value) {
        ms = sign * value;
    }

    public int getNanos() {
        return nanos;
    }

    public void setNanos(int value) {
        nanos = sign * value;
    }
}
