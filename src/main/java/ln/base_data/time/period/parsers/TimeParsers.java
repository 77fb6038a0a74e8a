package ln.base_data.time.period.parsers;

import ln.base_data.locale.parse.Parser;

/**
 * The delimited parsers accept optional surrounding spaces and a leading minus. The NANOS variant
 * requires exactly nine digits after the dot. The packed HHMMSS and HHMMSSMMM forms allow only
 * leading spaces and no sign, and need two digits per field plus three for millis. For example,
 * "093015123" parses to 9:30:15 with 123 ms.
 */
public class TimeParsers {

    /**
     * Парсер, воспринимающий часы, минуты и секунды, разделённые двоеточием:
     * 'чч:ми:сс'
     */
    public final static Parser<TimeParserResult> HOUR_MINUTE_SECOND =
            new TimeParser.TimeParserBuilder().
                    spaces().sign().hours().colon().minutes().colon().seconds().spaces().
                    build();

    /**
     * Парсер, воспринимающий часы, минуты и секунды с дробной частью в виде миллисекунд
     * после запятой.
     */
    public final static Parser<TimeParserResult> HOUR_MINUTE_SECOND_MS =
            new TimeParser.TimeParserBuilder().
                    spaces().sign().hours().colon().minutes().colon().seconds().comma().millis().spaces().
                    build();

    /** Парсер, воспринимающий часы, минуты и секунды с дробной частью в виде наносекунд после точки. */
    public final static Parser<TimeParserResult> HOUR_MINUTE_SECOND_NANOS =
            new TimeParser.TimeParserBuilder().
                    spaces().sign().hours().colon().minutes().colon().seconds().dot().nanos().spaces().
                    build();

    /**
     * Парсер, воспринимающий часы, минуты и секунды, сформированные по шаблону
     * 'ччмисс'.
     */
    public final static Parser<TimeParserResult> HHMMSS =
            new TimeParser.TimeParserBuilder().
                    spaces().fixedHours().fixedMinutes().fixedSeconds().
                    build();

    /** Парсер, воспринимающий часы, минуты, секунды и миллисекунды по шаблону 'ччмиссммм'. */
    public final static Parser<TimeParserResult> HHMMSSMMM =
            new TimeParser.TimeParserBuilder().
                    spaces().fixedHours().fixedMinutes().fixedSeconds().fixedMillis().
                    build();
}
