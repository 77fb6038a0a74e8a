/*
 * Builds time formats as a chain of parts: each builder call appends a part or a separator, and
 * the base class's build turns them into a Format over TimeData whose parts each append text to a
 * CharBuffer. For points, hours print as two digits. For periods, hours print as an optional minus
 * followed by an unpadded absolute value. Minutes and seconds always print as absolute values, so
 * a negative period shows its sign only once. The fraction part chooses milliseconds or
 * nanoseconds depending on what the value carries.
 */
package ln.base_data.time.period.formats;

import ln.base_data.locale.format.AbstractFormatBuilder;
import ln.base_data.locale.format.Format;
import ln.base_data.locale.format.FormatPart;
import ln.base_data.locale.format.IntegerWithLeadingZeroFormatPart;
import ln.base_data.text.CharBuffer;
import ln.base_data.time.TimeData;
import ln.base_data.time.period.AbstractPeriod;
import ln.base_data.time.period.TimeNano;
import ln.base_data.time.point.AbstractPoint;
import ln.base_data.time.point.TimeOfDayNano;

final class TimeFormatBuilder extends AbstractFormatBuilder<Format<TimeData>, TimeData> {

    /**
     * Any TimeData that is not an AbstractPoint must be an AbstractPeriod, because of the cast
     * below.
     */
    private static class HoursFormatPart extends FormatPart<TimeData> {

        @Override
        protected void fill(TimeData time, CharBuffer buf) {
            if (time instanceof AbstractPoint)
                buf.appendWithLeadingZero(time.getHours(), 2);
            else {
                // The sign is written separately and the hours as an absolute value: if a period
                // gives hours -1 and minutes -5, this writes "-1", and the minutes part writes 5
                // from abs(-5), so HH_MM prints "-1:05".
                if (((AbstractPeriod)time).hasNegativeLength())
                    buf.append("-");
                buf.append(Math.abs(time.getHours()));
            }
        }

    }

    private static class MinutesFormatPart extends IntegerWithLeadingZeroFormatPart<TimeData> {

        private MinutesFormatPart(int width) {
            super(width);
        }

        @Override
        protected void fill(TimeData time, CharBuffer buf) {
            // The absolute value keeps a minus sign out of the middle of a negative period; the
            // width passed to the base sets the leading-zero padding, which is 2 for the shared
            // instance.
            super.fill(Math.abs(time.getMinutes()), buf);
        }

    }

    private static class SecondsFormatPart extends IntegerWithLeadingZeroFormatPart<TimeData> {

        private SecondsFormatPart(int width) {
            super(width);
        }

        @Override
        protected void fill(TimeData time, CharBuffer buf) {
            super.fill(Math.abs(time.getSeconds()), buf);
        }
    }

    private static class FractionFormatPart extends FormatPart<TimeData> {

        @Override
        protected void fill(TimeData time, CharBuffer buf) {
            // Milliseconds take precedence over nanoseconds: a value with ms prints a comma and
            // three digits, so 5 ms gives ",005". Otherwise either nano type prints a dot and nine
            // digits. Any other value adds nothing, and the fraction is omitted.
            if (time.hasMS()) {
                buf.append(",");
                buf.appendWithLeadingZero(Math.abs(time.getMS()), 3);
            } else
            if (time instanceof TimeOfDayNano) {
                buf.append(".");
                buf.appendWithLeadingZero(Math.abs(((TimeOfDayNano)time).getNanos()), 9);
            } else
            if (time instanceof TimeNano) {
                buf.append(".");
                buf.appendWithLeadingZero(Math.abs(((TimeNano)time).getNanos()), 9);
            }
        }
    }

    /**
     * One instance of each is shared by every builder, since these parts hold no fields of their
     * own; the fraction part is created anew on each call instead.
     */
    private final static FormatPart<TimeData> hoursPart = new HoursFormatPart();
    private final static FormatPart<TimeData> minutesPart = new MinutesFormatPart(2);
    private final static FormatPart<TimeData> secondsPart = new SecondsFormatPart(2);

    TimeFormatBuilder separator(char separator) {
        addSeparator(separator);
        return this;
    }

    TimeFormatBuilder hours() {
        add(hoursPart);
        return this;
    }

    TimeFormatBuilder minutes() {
        add(minutesPart);
        return this;
    }

    TimeFormatBuilder seconds() {
        add(secondsPart);
        return this;
    }

    TimeFormatBuilder fraction() {
        add(new FractionFormatPart());
        return this;
    }

}
