package ln.base_data.time.period.formats;

import ln.base_data.locale.format.Format;
import ln.base_data.time.TimeData;

/**
 * Формат для вывода Time.
 */
public class TimeFormats {
    /** Часы:минуты */
    public final static Format<TimeData> HH_MM = new TimeFormatBuilder().
            hours().separator(':').minutes().
            build();

    /** Часы_минуты */
    public final static Format<TimeData> HH_MM_UNDERSCORED = new TimeFormatBuilder().
            hours().separator('_').minutes().
            build();

    /** Часы:минуты:секунды + мс или нсек */
    public final static Format<TimeData> HH_MM_SS_and_mmm_or_nano = new TimeFormatBuilder().
            hours().separator(':').minutes().separator(':').seconds().fraction().
            build();

    /** часы:минуты:секунды */
    public final static Format<TimeData> HH_MM_SS = new TimeFormatBuilder().
            hours().separator(':').minutes().separator(':').seconds().
            build();
}
