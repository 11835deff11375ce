/*
 * Pins down the date helpers under a fixed UTC+9 default zone: fixed-pattern formatting and
 * parsing, bar start times per Period, day and month arithmetic, differences by calendar field,
 * the weekday and trading-hour checks, the last workday of a month and the lines main prints.
 * Expected instants are written in UTC through the at helper, so the nine-hour shift shows in each
 * trace.
 */
package net.raltatia.shield.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.ParseException;
import java.time.Duration;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The surefire run fixes the default zone to Asia/Tokyo (UTC+9).
 */
class CalendarUtilsTest {

    private static Date at(String utc) {
        return Date.from(Instant.parse(utc));
    }

    @Test
    void formatsAndParsesInFixedPatterns() throws ParseException {
        // 01:47:33.250 UTC is 10:47:33.250 local; the standard pattern drops milliseconds, so
        // parsing its text comes back 250 ms early.
        Date date = at("2026-12-18T01:47:33.250Z");
        assertEquals("2026-12-18 10:47:33", CalendarUtils.formatStandard(date));
        assertEquals(date.getTime() - 250, CalendarUtils.parseStandard("2026-12-18 10:47:33").getTime());
        assertEquals("12-18 10:47:33", CalendarUtils.formatShortStandard(date));
        assertEquals("2026-12-18 10:47:33.250", CalendarUtils.formatMs(date));
        assertEquals("20261218", CalendarUtils.formatOption(date));
        assertEquals("202612181047", CalendarUtils.formatTight(date));
        assertEquals("20261218104733", CalendarUtils.formatTightStard(date.getTime()));
        assertEquals(at("2026-12-17T15:00:00Z"), CalendarUtils.parseSimple("2026-12-18"));
        // Parsing is lenient: month 13 rolls into January of the next year, so 2026-13-02 becomes
        // 2027-01-02 local midnight, which is 15:00 UTC the day before.
        assertEquals(at("2027-01-01T15:00:00Z"), CalendarUtils.parseSimple("2026-13-02"));
        assertThrows(ParseException.class, () -> CalendarUtils.parseOption("x"));
        // the failed parse has let go of the formatter, so another thread can use it
        assertEquals("20261218", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> CalendarUtils.formatOption(date)));
        assertEquals("20261218014733", CalendarUtils.formatGMTStandard(date));
        assertEquals(at("2026-12-18T01:47:33Z"), CalendarUtils.parseGMTStandard("20261218014733"));
        Date lateNight = at("2026-12-18T20:00:00Z");
        // 20:00 UTC is 05:00 on the 19th locally, so the GMT formatter still gives the 18th while
        // the local one gives the 19th.
        assertEquals("20261218", CalendarUtils.formatGMTSimple(lateNight));
        assertEquals("20261219", CalendarUtils.formatOption(lateNight));
    }

    @Test
    void barAndDayArithmetic() {
        Date date = at("2026-12-18T05:47:33.250Z"); // 14:47:33 local
        // Local 14:47 floors to 14:45 for 15-minute bars (05:45 UTC) and to 12:00 for 4-hour bars
        // (03:00 UTC); daily floors to local midnight, and week only drops the seconds.
        assertEquals(at("2026-12-18T05:45:00Z"), CalendarUtils.getFirstTime(date, Period.m15));
        assertEquals(at("2026-12-18T03:00:00Z"), CalendarUtils.getFirstTime(date, Period.h4));
        assertEquals(at("2026-12-17T15:00:00Z"), CalendarUtils.getFirstTime(date, Period.daily));
        assertEquals(at("2026-12-18T05:47:00Z"), CalendarUtils.getFirstTime(date, Period.week));
        assertEquals(at("2026-12-18T05:30:00Z"), CalendarUtils.getPreEndTime(date, Period.m30));
        assertSame(date, CalendarUtils.getPreEndTime(date, Period.daily));
        assertEquals(at("2026-11-30T15:00:00Z"), CalendarUtils.getFirstDate(date, Calendar.DAY_OF_MONTH));
        // addDate moves whole days and resets to local midnight: the 18th plus 14 days is 1
        // January 00:00 local.
        assertEquals(at("2026-12-31T15:00:00Z"), CalendarUtils.addDate(date, 14));
        assertEquals(at("2026-12-16T15:00:00Z"), CalendarUtils.addDate(date, -1));
        Date end = new Date(date.getTime() + 90 * 60_000);
        // The two dates are 90 minutes apart: whole hours truncate to 1 and days to 0, minutes are
        // signed so reversing the order gives -90, and HOUR_OF_DAY gives 0.
        assertEquals(1, CalendarUtils.getDiff(date, end, Calendar.HOUR));
        assertEquals(0, CalendarUtils.getDiff(date, end, Calendar.DAY_OF_MONTH));
        assertEquals(-90, CalendarUtils.getDiff(end, date, Calendar.MINUTE));
        assertEquals(0, CalendarUtils.getDiff(date, end, Calendar.HOUR_OF_DAY));
        assertEquals("2026-12-18", CalendarUtils.getDateFormat(date));
        assertEquals(CalendarUtils.addDate(-1), CalendarUtils.getYestoday());
    }

    @Test
    void tradingCalendar() {
        assertTrue(CalendarUtils.isWeekDay(at("2026-12-19T03:00:00Z").getTime()));
        assertFalse(CalendarUtils.isWeekDay(at("2026-12-18T03:00:00Z").getTime()));
        assertFalse(CalendarUtils.isForexTradingTime(at("2026-12-19T03:00:00Z").getTime()));
        // In local time Monday trading stops at 23:30 and Saturday has none; after midnight
        // Thursday 00:10 still counts, but Friday 00:10 does not, while Friday 00:30 does again.
        assertTrue(CalendarUtils.isForexTradingTime(at("2026-12-14T14:29:00Z").getTime()));  // Mon 23:29
        assertFalse(CalendarUtils.isForexTradingTime(at("2026-12-14T14:30:00Z").getTime())); // Mon 23:30
        assertFalse(CalendarUtils.isForexTradingTime(at("2026-12-13T15:30:00Z").getTime())); // Mon 00:30
        assertTrue(CalendarUtils.isForexTradingTime(at("2026-12-16T15:10:00Z").getTime()));  // Thu 00:10
        assertFalse(CalendarUtils.isForexTradingTime(at("2026-12-17T15:10:00Z").getTime())); // Fri 00:10
        assertFalse(CalendarUtils.isForexTradingTime(at("2026-12-18T14:10:00Z").getTime())); // Fri 23:10
        assertTrue(CalendarUtils.isForexTradingTime(at("2026-12-17T15:30:00Z").getTime()));  // Fri 00:30
    }

    @Test
    void lastWorkDayOfTheMonthStepsBackOnlyOverTheWeekend() {
        // December 2026 ends on Thursday the 31st, January on Saturday, May on Sunday
        assertEquals("2026-12-31", CalendarUtils.getDateFormat(CalendarUtils.getLastWorkDayByThisMonth(at("2026-12-18T03:00:00Z"))));
        // 31 January is a Saturday, so the result steps back one day to the 30th; for May the
        // input is the 1st, showing that the input's month is used, and the Sunday end steps back
        // two days to the 29th.
        assertEquals("2026-01-30", CalendarUtils.getDateFormat(CalendarUtils.getLastWorkDayByThisMonth(at("2026-01-31T03:00:00Z"))));
        assertEquals("2026-05-29", CalendarUtils.getDateFormat(CalendarUtils.getLastWorkDayByThisMonth(at("2026-05-01T03:00:00Z"))));
    }

    @Test
    void mainPrintsItsCheckLines() throws Exception {
        PrintStream out = System.out;
        // main writes to System.out, so its output is captured as UTF-8, and the original stream
        // is restored in finally even if main throws.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            CalendarUtils.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = bytes.toString("UTF-8").split("\\R");
        // Exactly three lines are expected: one starting with Sunday, one holding a midnight time
        // and one ending with that fixed number.
        assertEquals(3, lines.length);
        assertTrue(lines[0].startsWith("Sun "));
        assertTrue(lines[1].contains("00:00:00"));
        assertTrue(lines[2].endsWith(":946652400000"));
    }
}
