/*
 * Computes time buckets for a Period: the start of the period that contains an instant, the start
 * of the following period, and the two together as a DataRegionDTO. Both boundary methods follow
 * the same steps on a Calendar set to the requested zone. They drop milliseconds, read second,
 * minute and hour, clear the fields below the period's unit, and round that unit down to a
 * multiple of the period length; the next-start method then adds one period. The day helpers
 * (today, yesterday, tomorrow, first and last weekday of a month) build on these with Period.DAY,
 * and the weekend checks read the day of week in a given zone. Each method builds its own
 * Calendar, so calls share no state.
 */
package net.raltatia.shield.utils.date;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.raltatia.shield.common.dto.date.DataRegionDTO;
import net.raltatia.shield.common.enums.date.Period;

/**
 * Extending the commons-lang DateUtils keeps its static helpers reachable through this class name
 * alongside the period methods.
 */
public class DateUtils extends org.apache.commons.lang3.time.DateUtils {
    /**
     * 获取周期的起始时间
     * @param date
     * @param period
     * @return
     */
    public static Date getStartTimeByPeriod(Date date, Period period) {
       // The GMT, UTC and China forms below differ only in the zone they pass to the
       // three-argument version.
       return getStartTimeByPeriod(date, period, TimeZones.DEFATULT_TIME_ZONE);
    }
    /**
     * 获取周期的起始时间（GMT时区）
     * @param date
     * @param period
     * @return
     */
    public static Date getStartTimeByPeriodGMT(Date date, Period period) {
        return getStartTimeByPeriod(date, period, TimeZones.GMT_TIME_ZONE);
    }
    /**
     * 获取周期的起始时间（UTC时区）
     * @param date
     * @param period
     * @return
     */
    public static Date getStartTimeByPeriodUTC(Date date, Period period) {
        return getStartTimeByPeriod(date, period, TimeZones.UTC_TIME_ZONE);
    }
    /**
     * 获取周期的起始时间（中国时区）
     * @param date
     * @param period
     * @return
     */
    public static Date getStartTimeByPeriodChina(Date date, Period period) {
        return getStartTimeByPeriod(date, period, TimeZones.CHINA_TIME_ZONE);
    }

    /**
     * 获取周期的起始时间
     * @param date
     * @param period
     * @param tz
     * @return
     */
    public static Date getStartTimeByPeriod(Date date, Period period, TimeZone tz) {
        Calendar cal = Calendar.getInstance();
        // A null zone falls back to TimeZones.DEFATULT_TIME_ZONE and a null date to the current
        // time. A null period throws NullPointerException at the switch.
        cal.setTimeZone(tz == null ? TimeZones.DEFATULT_TIME_ZONE : tz);
        cal.setTime(date == null ? new Date() : date);
        // Milliseconds are cleared for every period, and S1 needs nothing more.
        cal.set(Calendar.MILLISECOND, 0);
        // The values are captured once before any set call, and each case rounds one of them down.
        int second = cal.get(Calendar.SECOND);
        int minute = cal.get(Calendar.MINUTE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        switch (period) {
            case S1:
                break;
            case S5:
                // Rounds down to a multiple of the step: second 37 gives 37 - 37 % 5 = 35. For
                // seconds below the step, the formula would also give 0.
                cal.set(Calendar.SECOND, second < 5 ? 0 : second - second % 5);
                break;
            case S10:
                cal.set(Calendar.SECOND, second < 10 ? 0 : second - second % 10);
                break;
            case S15:
                cal.set(Calendar.SECOND, second < 15 ? 0 : second - second % 15);
                break;
            case S30:
                cal.set(Calendar.SECOND, second < 30 ? 0 : second - second % 30);
                break;
            case M1:
                cal.set(Calendar.SECOND, 0);
                break;
            case M2:
                cal.set(Calendar.SECOND, 0);
                // Minute cases zero the seconds and round the minute down, so M15 at 10:47:23
                // gives 10:45:00.
                cal.set(Calendar.MINUTE, minute < 2 ? 0 : minute - minute % 2);
                break;
            case M3:
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, minute < 3 ? 0 : minute - minute % 3);
                break;
            case M5:
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, minute < 5 ? 0 : minute - minute % 5);
                break;
            case M10:
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, minute < 10 ? 0 : minute - minute % 10);
                break;
            case M15:
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, minute < 15 ? 0 : minute - minute % 15);
                break;
            case M30:
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, minute < 30 ? 0 : minute - minute % 30);
                break;
            case H1:
                // resetHourTime clears minutes and seconds. The hour was read earlier, so H6 at
                // 14:20 gives 14 - 14 % 6 = 12, i.e. 12:00.
                resetHourTime(cal);
                break;
            case H2:
                resetHourTime(cal);
                cal.set(Calendar.HOUR_OF_DAY, hour < 2 ? 0 : hour - hour % 2);
                break;
            case H4:
                resetHourTime(cal);
                cal.set(Calendar.HOUR_OF_DAY, hour < 4 ? 0 : hour - hour % 4);
                break;
            case H6:
                resetHourTime(cal);
                cal.set(Calendar.HOUR_OF_DAY, hour < 6 ? 0 : hour - hour % 6);
                break;
            case H12:
                resetHourTime(cal);
                // H12 leaves only hour 0 or 12, so 17:05 gives 12:00.
                cal.set(Calendar.HOUR_OF_DAY, hour < 12 ? 0 : hour - hour % 12);
                break;
            case WEEK:
                resetDayTime(cal);
                // Sunday is resolved within the current week as the Calendar defines it. The
                // Calendar's first day of week comes from the default locale that
                // Calendar.getInstance uses, so that locale decides which Sunday is picked.
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                break;
            case MONTH:
                resetDayTime(cal);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case QUARTER:
                resetDayTime(cal);
                // MONTH is zero-based, so August is 7 and 7 - 7 % 3 = 6 moves to 1 July; January
                // to March all give 0. Setting the day to 1 together with the month keeps a date
                // such as 31 May from landing on a nonexistent 31 April.
                int month = cal.get(Calendar.MONTH);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, month < 2 ? 0 : month - month % 3);
                break;
            case YEAR:
                resetDayTime(cal);
                // DAY_OF_YEAR 1 is 1 January of the same year.
                cal.set(Calendar.DAY_OF_YEAR, 1);
                break;
            // DAY has no case above, so it lands here along with any other unlisted period and is
            // truncated to local midnight in the zone.
            default:
                resetDayTime(cal);
                break;
        }
        // getTime recomputes the instant from the adjusted fields in the Calendar's zone.
        return cal.getTime();
    }
    /**
     * 获取下一个周期的起始时间
     * @param date，
     * @param period
     * @return
     */
    public static Date getNextStartTimeByPeriod(Date date, Period period) {
        return getNextStartTimeByPeriod(date, period, TimeZones.DEFATULT_TIME_ZONE);
    }

    /**
     * 获取下一个周期的起始时间（GMT时区）
     * @param date
     * @param period
     * @return
     */
    public static Date getNextStartTimeByPeriodGMT(Date date, Period period) {
        return getNextStartTimeByPeriod(date, period, TimeZones.GMT_TIME_ZONE);
    }

    /**
     * 获取下一个周期的起始时间（UTC时区）
     * @param date
     * @param period
     * @return
     */
    public static Date getNextStartTimeByPeriodUTC(Date date, Period period) {
        return getNextStartTimeByPeriod(date, period, TimeZones.UTC_TIME_ZONE);
    }

    /**
     * 获取下一个周期的起始时间（中国时区）
     * @param date
     * @param period
     * @return
     */
    public static Date getNextStartTimeByPeriodChina(Date date, Period period) {
        return getNextStartTimeByPeriod(date, period, TimeZones.CHINA_TIME_ZONE);
    }
    /**
     * 获取下一个周期的起始时间
     * @param date，
     * @param period
     * @param tz
     * @return
     */
    public static Date getNextStartTimeByPeriod(Date date, Period period, TimeZone tz) {
        // Null handling and truncation match getStartTimeByPeriod, followed by adding one period
        // length. The add carries into higher fields, so M30 at 23:40 gives 23:30 plus 30 minutes,
        // which is 00:00 of the next day.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(tz == null ? TimeZones.DEFATULT_TIME_ZONE : tz);
        cal.setTime(date == null ? new Date() : date);
        cal.set(Calendar.MILLISECOND, 0);
        int second = cal.get(Calendar.SECOND);
        int minute = cal.get(Calendar.MINUTE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        switch (period) {
            case S1:
                // S1 only adds one second to the time with milliseconds cleared, so 10:00:07.900
                // gives 10:00:08.
                cal.add(Calendar.SECOND, 1);
                break;
            case S5:
                cal.set(Calendar.SECOND, second < 5 ? 0 : second - second % 5);
                // S5 at 10:00:58 rounds down to 10:00:55 and then adds 5 seconds to reach
                // 10:01:00.
                cal.add(Calendar.SECOND, 5);
                break;
            case S10:
                cal.set(Calendar.SECOND, second < 10 ? 0 : second - second % 10);
                cal.add(Calendar.SECOND, 10);
                break;
            case S15:
                cal.set(Calendar.SECOND, second < 15 ? 0 : second - second % 15);
                cal.add(Calendar.SECOND, 15);
                break;
            case S30:
                cal.set(Calendar.SECOND, second < 30 ? 0 : second - second % 30);
                cal.add(Calendar.SECOND, 30);
                break;
            case M1:
                cal.set(Calendar.SECOND, 0);
                cal.add(Calendar.MINUTE, 1);
                break;
            case M2:
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, minute < 2 ? 0 : minute - minute % 2);
                cal.add(Calendar.MINUTE, 2);
                break;
            case M3:
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, minute < 3 ? 0 : minute - minute % 3);
                cal.add(Calendar.MINUTE, 3);
                break;
            case M5:
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, minute < 5 ? 0 : minute - minute % 5);
                cal.add(Calendar.MINUTE, 5);
                break;
            case M10:
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, minute < 10 ? 0 : minute - minute % 10);
                cal.add(Calendar.MINUTE, 10);
                break;
            case M15:
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, minute < 15 ? 0 : minute - minute % 15);
                cal.add(Calendar.MINUTE, 15);
                break;
            case M30:
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, minute < 30 ? 0 : minute - minute % 30);
                cal.add(Calendar.MINUTE, 30);
                break;
            case H1:
                resetHourTime(cal);
                // H1 at 23:15 gives 00:00 of the next day.
                cal.add(Calendar.HOUR_OF_DAY, 1);
                break;
            case H2:
                resetHourTime(cal);
                cal.set(Calendar.HOUR_OF_DAY, hour < 2 ? 0 : hour - hour % 2);
                cal.add(Calendar.HOUR_OF_DAY, 2);
                break;
            case H4:
                resetHourTime(cal);
                cal.set(Calendar.HOUR_OF_DAY, hour < 4 ? 0 : hour - hour % 4);
                cal.add(Calendar.HOUR_OF_DAY, 4);
                break;
            case H6:
                resetHourTime(cal);
                cal.set(Calendar.HOUR_OF_DAY, hour < 6 ? 0 : hour - hour % 6);
                cal.add(Calendar.HOUR_OF_DAY, 6);
                break;
            case H12:
                resetHourTime(cal);
                cal.set(Calendar.HOUR_OF_DAY, hour < 12 ? 0 : hour - hour % 12);
                cal.add(Calendar.HOUR_OF_DAY, 12);
                break;
            case WEEK:
                resetDayTime(cal);
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                // Seven days after the Sunday chosen above.
                cal.add(Calendar.DAY_OF_MONTH, 7);
                break;
            case MONTH:
                resetDayTime(cal);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                // Day 1 exists in every month, so adding a month moves to the next 1st: 31 January
                // gives 1 January plus one month, which is 1 February.
                cal.add(Calendar.MONTH, 1);
                break;
            case QUARTER:
                resetDayTime(cal);
                int month = cal.get(Calendar.MONTH);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, month < 2 ? 0 : month - month % 3);
                // For August the quarter start is 1 July, and three months later gives 1 October.
                cal.add(Calendar.MONTH, 3);
                break;
            case YEAR:
                resetDayTime(cal);
                cal.set(Calendar.DAY_OF_YEAR, 1);
                cal.add(Calendar.YEAR, 1);
                break;
            default:
                resetDayTime(cal);
                // DAY and other unlisted periods give the next local midnight. Because the add
                // keeps wall-clock time, a day with a daylight-saving change spans 23 or 25 hours.
                cal.add(Calendar.DAY_OF_MONTH, 1);
                break;
        }
        return cal.getTime();
    }

    /**
     * Keeps the hour and clears minutes and seconds. Milliseconds are already cleared by the
     * callers.
     */
    private static void resetHourTime(Calendar cal) {
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
    }

    /**
     * Moves to local midnight of the same day, and the callers then set the day field the period
     * needs.
     */
    private static void resetDayTime(Calendar cal) {
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
    }
    /**
     * 获取数据周期区间
     * @param date
     * @param period
     * @param tz
     * @return
     */
    public static DataRegionDTO getDataRegion(Date date, Period period, TimeZone tz) {
        // Both ends use the same date, period and zone, so the region runs from the start of the
        // period that contains date to the start of the next one. For example, H1 at 10:20 gives
        // 10:00 and 11:00.
        return new DataRegionDTO(getStartTimeByPeriod(date, period, tz), getNextStartTimeByPeriod(date, period, tz));
    }
    /**
     * 获取数据周期区间(默认时区）
     * @param date
     * @param period
     * @return
     */
    public static DataRegionDTO getDataRegion(Date date, Period period) {
        // The default-zone, GMT, UTC and China forms only choose the tz passed on.
        return getDataRegion(date, period, TimeZones.DEFATULT_TIME_ZONE);
    }
    /**
     * 获取数据周期区间(GMT时区）
     * @param date
     * @param period
     * @return
     */
    public static DataRegionDTO getDataRegionGMT(Date date, Period period) {
        return getDataRegion(date, period, TimeZones.GMT_TIME_ZONE);
    }
    /**
     * 获取数据周期区间(UTC时区）
     * @param date
     * @param period
     * @return
     */
    public static DataRegionDTO getDataRegionUTC(Date date, Period period) {
        return getDataRegion(date, period, TimeZones.UTC_TIME_ZONE);
    }
    /**
     * 获取数据周期区间(中国时区）
     * @param date
     * @param period
     * @return
     */
    public static DataRegionDTO getDataRegionChina(Date date, Period period) {
        return getDataRegion(date, period, TimeZones.CHINA_TIME_ZONE);
    }
    /**
     * 获取按天获取相关数据区间
     * @param days：为0则返回今天的数据区间，为负值则返回过去的数据区间，为正值则返回将来的数据区间
     * @param tz
     * @return
     */
    public static DataRegionDTO getDayRegion(int days, TimeZone tz) {
        // Shifts the current time by the given number of days in tz, so -1 reaches yesterday, and
        // the add crosses month and year ends. Period.DAY then turns that day into the span from
        // its midnight to the following midnight.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(tz);
        c.add(Calendar.DAY_OF_MONTH, days);
        return getDataRegion(c.getTime(), Period.DAY, tz);
    }

    /**
     * 获取今日的数据区间
     * @param tz
     * @return
     */
    public static DataRegionDTO getToday(TimeZone tz) {
        return getDayRegion(0, tz);
    }
    /**
     * 获取今日的数据区间（默认时区）
     * @return
     */
    public static DataRegionDTO getToday() {
        // These forms, like the yesterday and tomorrow ones below, differ only in the zone they
        // pass on.
        return getToday(TimeZones.DEFATULT_TIME_ZONE);
    }
    /**
     * 获取今日的数据区间（GMT时区）
     * @return
     */
    public static DataRegionDTO getTodayGMT() {
        return getToday(TimeZones.GMT_TIME_ZONE);
    }
    /**
     * 获取今日的数据区间（UTC时区）
     * @return
     */
    public static DataRegionDTO getTodayUTC() {
        return getToday(TimeZones.UTC_TIME_ZONE);
    }
    /**
     * 获取今日的数据区间（中国时区）
     * @return
     */
    public static DataRegionDTO getTodayChina() {
        return getToday(TimeZones.CHINA_TIME_ZONE);
    }
    /**
     * 获取昨日的数据区间
     * @param tz
     * @return
     */
    public static DataRegionDTO getYestoday(TimeZone tz) {
        return getDayRegion(-1, tz);
    }
    /**
     * 获取昨日的数据区间（默认时区）
     * @return
     */
    public static DataRegionDTO getYestoday() {
        return getYestoday(TimeZones.DEFATULT_TIME_ZONE);
    }
    /**
     * 获取昨日的数据区间（GMT时区）
     * @return
     */
    public static DataRegionDTO getYestodayGMT() {
        return getYestoday(TimeZones.GMT_TIME_ZONE);
    }
    /**
     * 获取昨日的数据区间（UTC时区）
     * @return
     */
    public static DataRegionDTO getYestodayUTC() {
        return getYestoday(TimeZones.UTC_TIME_ZONE);
    }
    /**
     * 获取昨日的数据区间（中国时区）
     * @return
     */
    public static DataRegionDTO getYestodayChina() {
        return getYestoday(TimeZones.CHINA_TIME_ZONE);
    }

    /**
     * 获取明日的数据区间
     * @param tz
     * @return
     */
    public static DataRegionDTO getTomorrow(TimeZone tz) {
        return getDayRegion(1, tz);
    }
    /**
     * 获取明日的数据区间（默认时区）
     * @return
     */
    public static DataRegionDTO getTomorrow() {
        return getTomorrow(TimeZones.DEFATULT_TIME_ZONE);
    }

    /**
     * 获取明日的数据区间（UTC时区）
     * @return
     */
    public static DataRegionDTO getTomorrowUTC() {
        return getTomorrow(TimeZones.UTC_TIME_ZONE);
    }
    /**
     * 获取明日的数据区间（GMT时区）
     * @return
     */
    public static DataRegionDTO getTomorrowGMT() {
        return getTomorrow(TimeZones.GMT_TIME_ZONE);
    }
    /**
     * 获取明日的数据区间（中国时区）
     * @return
     */
    public static DataRegionDTO getTomorrowChina() {
        return getTomorrow(TimeZones.CHINA_TIME_ZONE);
    }
    /**
     * 获取两个时间之间的差异根据周期
     * @param begin
     * @param end
     * @param period
     * @return
     */
    public static int getDiff(Date begin, Date end, Period period) {
        // Counts whole periods between the two instants. The millisecond difference is divided by
        // period.milliSeconds with integer division, so 2.9 periods give 2, and when end is before
        // begin, -2.9 gives -2. The long quotient is then cast to int. A null date throws
        // NullPointerException.
        return (int) ((end.getTime() - begin.getTime()) / period.milliSeconds);
    }

    /**
     * 获取某个时间是否为工作日
     * @param date
     * @param tz
     * @return
     */
    public static boolean isWorkDay(Date date, TimeZone tz) {
        // A workday here only means a day that is not Saturday or Sunday in tz; holidays play no
        // part.
        return !isWeekEnd(date, tz);
    }

    /**
     * 获取某个时间是否为工作日（默认时区）
     * @param date
     * @return
     */
    public static boolean isWorkDay(Date date) {
        return !isWeekEnd(date, TimeZones.DEFATULT_TIME_ZONE);
    }
    /**
     * 获取某个时间是否为工作日（GMT时区）
     * @param date
     * @return
     */
    public static boolean isWorkDayGMT(Date date) {
        return !isWeekEnd(date, TimeZones.GMT_TIME_ZONE);
    }
    /**
     * 获取某个时间是否为工作日（UTC时区）
     * @param date
     * @return
     */
    public static boolean isWorkDayUTC(Date date) {
        return !isWeekEnd(date, TimeZones.UTC_TIME_ZONE);
    }
    /**
     * 获取某个时间是否为工作日（中国时区）
     * @param date
     * @return
     */
    public static boolean isWorkDayChina(Date date) {
        return !isWeekEnd(date, TimeZones.CHINA_TIME_ZONE);
    }
    /**
     * 获取是否为周末
     * @param date
     * @param tz
     * @return
     */
    public static boolean isWeekEnd(Date date, TimeZone tz) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(tz);
        c.setTime(date);
        // The day is judged in tz, so an instant at Friday 20:00 UTC counts as weekend in a UTC+8
        // zone, where it is Saturday 04:00.
        int day_of_week = c.get(Calendar.DAY_OF_WEEK);
        return day_of_week == Calendar.SUNDAY || day_of_week == Calendar.SATURDAY;
    }
    /**
     * 获取是否为默认时区周末
     * @param date
     * @return
     */
    public static boolean isWeekEnd(Date date) {
        return isWeekEnd(date, TimeZones.DEFATULT_TIME_ZONE);
    }
    /**
     * 获取是否为GMT时区周末
     * @param date
     * @return
     */
    public static boolean isWeekEndGMT(Date date) {
        return isWeekEnd(date, TimeZones.GMT_TIME_ZONE);
    }
    /**
     * 获取是否为UTC时区周末
     * @param date
     * @return
     */
    public static boolean isWeekEndUTC(Date date) {
        return isWeekEnd(date, TimeZones.UTC_TIME_ZONE);
    }
    /**
     * 获取是否为中国时区周末
     * @param date
     * @return
     */
    public static boolean isWeekEndChina(Date date) {
        return isWeekEnd(date, TimeZones.CHINA_TIME_ZONE);
    }
    /**
     * 获取某个月的首个工作日
     * @param date
     * @return
     */
    public static DataRegionDTO getFirstWorkDayForMonth(Date date, TimeZone tz) {
        // Starts from local midnight on the 1st of date's month. The day of week is read once, so
        // at most one of the two shifts below applies.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(tz);
        calendar.setTime(date);
        resetDayTime(calendar);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if(dayOfWeek == Calendar.SATURDAY){
            // A month that starts on Saturday moves to Monday the 3rd, and one that starts on
            // Sunday moves to Monday the 2nd.
            calendar.add(Calendar.DAY_OF_MONTH, 2);
        }
        if(dayOfWeek == Calendar.SUNDAY){
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Returns that day's midnight-to-midnight region rather than a bare date.
        return getDataRegion(calendar.getTime(), Period.DAY, tz);
    }
    /**
     * 获取某个月的首个工作日(默认时区）
     * @param date
     * @return
     */
    public static DataRegionDTO getFirstWorkDayForMonth(Date date) {
        return getFirstWorkDayForMonth(date, TimeZones.DEFATULT_TIME_ZONE);
    }
    /**
     * 获取某个月的首个工作日(GMT时区）
     * @param date
     * @return
     */
    public static DataRegionDTO getFirstWorkDayForMonthGMT(Date date) {
        return getFirstWorkDayForMonth(date, TimeZones.GMT_TIME_ZONE);
    }
    /**
     * 获取某个月的首个工作日(UTC时区）
     * @param date
     * @return
     */
    public static DataRegionDTO getFirstWorkDayForMonthUTC(Date date) {
        return getFirstWorkDayForMonth(date, TimeZones.UTC_TIME_ZONE);
    }
    /**
     * 获取某个月的首个工作日(中国时区）
     * @param date
     * @return
     */
    public static DataRegionDTO getFirstWorkDayForMonthChina(Date date) {
        return getFirstWorkDayForMonth(date, TimeZones.CHINA_TIME_ZONE);
    }
    /**
     * 获取某个月末的工作日
     * @param date
     * @return
     */
    public static DataRegionDTO getLastWorkDayForMonth(Date date, TimeZone tz) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(tz);
        calendar.setTime(date);
        // Adding a month, then setting the 1st, then stepping back one day lands on the last day
        // of date's month. From 31 January, the add gives 28 or 29 February, the 1st gives 1
        // February, and minus one day gives 31 January.
        calendar.add(Calendar.MONTH,1);
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.add(Calendar.DAY_OF_MONTH,-1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // A last day that falls on Saturday steps back one day to Friday, and one that falls on
        // Sunday steps back two days to Friday.
        if(dayOfWeek == Calendar.SATURDAY){
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        if(dayOfWeek == Calendar.SUNDAY){
            calendar.add(Calendar.DAY_OF_MONTH,-2);
        }
        // The time of day is left as it was in date here, because Period.DAY in getDataRegion
        // truncates it to midnight.
        return getDataRegion(calendar.getTime(), Period.DAY, tz);
    }
    /**
     * 获取某个月末的工作日(中国时区）
     * @param date
     * @return
     */
    public static DataRegionDTO getLastWorkDayForMonthChina(Date date) {
        // Of the zone-specific forms, only the China one exists for the last workday.
        return getLastWorkDayForMonth(date, TimeZones.CHINA_TIME_ZONE);
    }
}
