/*
 * Checks DateFormatter's format and parse helpers against one fixed instant, read in the JVM
 * default zone, GMT, UTC and China time.
 */
package net.raltatia.shield.utils.date;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Instant;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The surefire run fixes the default zone to Asia/Tokyo (UTC+9).
 */
class DateFormatterTest {

    private static final Date DATE = Date.from(Instant.parse("2026-12-18T20:47:33.250Z"));

    @Test
    void formatsInEachZone() {
        // 20:47:33Z plus nine hours crosses midnight, so the default-zone text is 05:47:33 on the
        // 19th.
        assertEquals("2026-12-19 05:47:33", DateFormatter.format(DATE));
        assertEquals("20261218204733", DateFormatter.formatGMT(DATE, DateFormatter.DATE_FORMAT_STANDARD_SIMPLE));
        assertEquals("2026-12-18 20:47:33.250", DateFormatter.formatUTC(DATE.getTime(), DateFormatter.DATE_FORMAT_MS));
        // China is UTC+8, giving 04:47:33.250 on the 19th; this pattern keeps the milliseconds.
        assertEquals("20261219044733250", DateFormatter.formatChina(DATE, DateFormatter.DATE_FORMAT_FULL_SIMPLE));
        // This pattern drops the year and leaves the hour unpadded: 5, not 05.
        assertEquals("12-19 5:47:33", DateFormatter.format(DATE.getTime(), DateFormatter.DATE_FORMAT_SHORT));
        assertTrue(DateFormatter.formatNowChina(DateFormatter.DATE_FORMAT_YMDHM_SIMPLE).matches("\\d{12}"));
        assertTrue(DateFormatter.formatNowGMT(DateFormatter.DATE_FORMAT_YMD).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(DateFormatter.format(new Date(), DateFormatter.DATE_FORMAT_YM_SIMPLE),
                DateFormatter.formatNow(DateFormatter.DATE_FORMAT_YM_SIMPLE));
    }

    @Test
    void parsesInEachZone() {
        // Read as Tokyo time, 20:47:33 is 11:47:33 UTC.
        assertEquals(Instant.parse("2026-12-18T11:47:33Z"),
                DateFormatter.parse("2026-12-18 20:47:33", DateFormatter.DATE_FORMAT_STANDARD).toInstant());
        assertEquals(Instant.parse("2026-12-18T20:47:33Z"),
                DateFormatter.parseGMT("20261218204733", DateFormatter.DATE_FORMAT_STANDARD_SIMPLE).toInstant());
        // A year-month text parses to the 1st at midnight China time, 2026-12-01T00:00+08:00,
        // which is 16:00 UTC on November 30.
        assertEquals(Instant.parse("2026-11-30T16:00:00Z"),
                DateFormatter.parseChina("202612", DateFormatter.DATE_FORMAT_YM_SIMPLE).toInstant());
        assertEquals(Instant.parse("2026-12-18T00:00:00Z"),
                DateFormatter.parseUTC("20261218", DateFormatter.DATE_FORMAT_YMD_SIMPLE).toInstant());
        // A date alone parses to local midnight: 00:00 Tokyo on the 18th is 15:00 UTC on the 17th.
        assertEquals(Instant.parse("2026-12-17T15:00:00Z"),
                DateFormatter.parse("2026-12-18", DateFormatter.DATE_FORMAT_YMD).toInstant());
    }
}
