/*
 * Checks DateUtils' period starts, regions and work-day helpers for instants read in China, Tokyo,
 * GMT and UTC, where one moment can fall on different days. Expected values are UTC instants, so
 * each is the local boundary shifted by the zone's offset.
 */
package net.raltatia.shield.utils.date;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Instant;
import java.util.Date;

import net.raltatia.shield.common.dto.date.DataRegionDTO;
import net.raltatia.shield.common.enums.date.Period;

import org.junit.jupiter.api.Test;

/**
 * The surefire run fixes the default zone to Asia/Tokyo (UTC+9).
 */
class DateUtilsTest {

    private static final long DAY = 86_400_000L;

    private static Date at(String utc) {
        return Date.from(Instant.parse(utc));
    }

    @Test
    void periodStartsDependOnTheZone() {
        Date date = at("2026-08-18T17:47:33.250Z"); // 19th 01:47 in China, 02:47 in Tokyo
        // Minute and second periods start at the same instant in all four zones, since every
        // offset here is a whole number of hours.
        assertEquals(at("2026-08-18T17:45:00Z"), DateUtils.getStartTimeByPeriodChina(date, Period.M15));
        assertEquals(at("2026-08-18T17:50:00Z"), DateUtils.getNextStartTimeByPeriodGMT(date, Period.M5));
        assertEquals(at("2026-08-18T17:47:30Z"), DateUtils.getStartTimeByPeriodUTC(date, Period.S15));
        // China time is 01:47 on the 19th; four-hour blocks counted from local midnight start at
        // 00:00, which is 16:00Z on the 18th.
        assertEquals(at("2026-08-18T16:00:00Z"), DateUtils.getStartTimeByPeriodChina(date, Period.H4));
        assertEquals(at("2026-08-18T12:00:00Z"), DateUtils.getStartTimeByPeriodUTC(date, Period.H12));
        assertEquals(at("2026-08-18T16:00:00Z"), DateUtils.getStartTimeByPeriodChina(date, Period.DAY));
        assertEquals(at("2026-08-18T00:00:00Z"), DateUtils.getStartTimeByPeriodGMT(date, Period.DAY));
        // Tokyo's day starts at 00:00+09:00 on the 19th, 15:00Z on the 18th, while GMT's day
        // starts on the 18th.
        assertEquals(at("2026-08-18T15:00:00Z"), DateUtils.getStartTimeByPeriod(date, Period.DAY));
        // August 1st 00:00 China time is July 31st 16:00Z.
        assertEquals(at("2026-07-31T16:00:00Z"), DateUtils.getStartTimeByPeriodChina(date, Period.MONTH));
        assertEquals(at("2026-09-01T00:00:00Z"), DateUtils.getNextStartTimeByPeriodUTC(date, Period.MONTH));
        assertEquals(at("2026-07-01T00:00:00Z"), DateUtils.getStartTimeByPeriodUTC(date, Period.QUARTER));
        // The next quarter in Tokyo starts October 1st 00:00+09:00, September 30th 15:00Z.
        assertEquals(at("2026-09-30T15:00:00Z"), DateUtils.getNextStartTimeByPeriod(date, Period.QUARTER));
        assertEquals(at("2027-01-01T00:00:00Z"), DateUtils.getNextStartTimeByPeriodUTC(date, Period.YEAR));
        // The 250 ms are dropped before a second is added: 17:47:33.250 gives 17:47:34, not
        // 17:47:34.250.
        assertEquals(at("2026-08-18T17:47:34Z"), DateUtils.getNextStartTimeByPeriod(date, Period.S1));
        // A date already on a boundary is its own start.
        assertEquals(at("2026-03-01T00:00:00Z"), DateUtils.getStartTimeByPeriodUTC(at("2026-03-01T00:00:00Z"), Period.M2));
    }

    @Test
    void regionsAndDays() {
        DataRegionDTO region = DateUtils.getDataRegionChina(at("2026-08-18T17:47:33Z"), Period.H1);
        // 01:47 China time lies in the 01:00 hour, 17:00Z, and the region lasts 3,600,000 ms.
        assertEquals(at("2026-08-18T17:00:00Z"), region.startTime);
        assertEquals(3_600_000L, region.getDuration());
        DataRegionDTO today = DateUtils.getTodayUTC();
        assertEquals(DAY, today.getDuration());
        assertTrue(today.startTime.getTime() <= System.currentTimeMillis() && System.currentTimeMillis() < today.endTime.getTime());
        assertEquals(today.startTime, DateUtils.getYestodayUTC().endTime);
        assertEquals(today.endTime, DateUtils.getTomorrowUTC().startTime);
        assertEquals(DateUtils.getToday().endTime, DateUtils.getTomorrow().startTime);
        // Today's China start is local midnight, 16:00 UTC, on every date, since Asia/Shanghai
        // keeps one offset all year.
        assertEquals(16 * 3_600_000L, DateUtils.getTodayChina().startTime.getTime() % DAY);
        assertEquals(15 * 3_600_000L, DateUtils.getYestoday().startTime.getTime() % DAY);
        // Fourteen hours hold three whole four-hour periods; the half period left over is not
        // counted.
        assertEquals(3, DateUtils.getDiff(at("2026-08-18T00:00:00Z"), at("2026-08-18T14:00:00Z"), Period.H4));
    }

    @Test
    void workDaysAndWeekends() {
        Date friday = at("2026-12-18T20:00:00Z"); // Saturday in China and Tokyo
        // In UTC the instant is still Friday evening, a work day.
        assertTrue(DateUtils.isWorkDayUTC(friday));
        assertTrue(DateUtils.isWeekEndChina(friday));
        assertFalse(DateUtils.isWorkDay(friday));
        // August 2026 starts on Saturday and ends on Monday; May 2026 ends on Sunday
        assertEquals(at("2026-08-02T16:00:00Z"), DateUtils.getFirstWorkDayForMonthChina(at("2026-08-18T00:00:00Z")).startTime);
        // November 2026 starts on Sunday, so the first GMT work day is Monday the 2nd.
        assertEquals(at("2026-11-02T00:00:00Z"), DateUtils.getFirstWorkDayForMonthGMT(at("2026-11-18T00:00:00Z")).startTime);
        // Monday 31st is the last work day; its China midnight is 16:00Z on the 30th.
        assertEquals(at("2026-08-30T16:00:00Z"), DateUtils.getLastWorkDayForMonthChina(at("2026-08-18T00:00:00Z")).startTime);
        // Sunday 31st and Saturday 30th are passed over, leaving Friday 29th.
        assertEquals(at("2026-05-29T00:00:00Z"), DateUtils.getLastWorkDayForMonth(at("2026-05-18T00:00:00Z"), TimeZones.UTC_TIME_ZONE).startTime);
    }
}
