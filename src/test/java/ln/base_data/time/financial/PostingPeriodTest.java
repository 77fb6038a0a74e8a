/*
 * Checks one posting period, May 2024, four ways: parsing a short German text, German formatting,
 * decoding, and conversion from a date inside that month.
 */
package ln.base_data.time.financial;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ln.base_data.locale.DefaultDataFormatContext;
import ln.base_data.text.Text;
import ln.base_data.time.point.Date;

class PostingPeriodTest {

    @Test
    void postingPeriodParsesFormatsDecodesAndConverts() throws Exception {
        final PostingPeriod may = PostingPeriod.valueOf(2024, 5);
        // The short form 5.24 gives month 5 of 2024.
        assertEquals(may, PostingPeriod.TYPE.parse(Text.valueOf("5.24"), DefaultDataFormatContext.DE));
        assertEquals("05.2024", may.format(DefaultDataFormatContext.DE).stringValue());
        assertEquals(may, PostingPeriod.TYPE.decode("2024-05"));
        assertEquals(may, PostingPeriod.TYPE.convert(Date.valueOf(2024, 5, 17)));
    }
}
