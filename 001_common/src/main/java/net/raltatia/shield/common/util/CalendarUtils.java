/*
 * Formats and parses dates in fixed patterns, and does calendar arithmetic for trading bars and
 * days. Each pattern has one shared static SimpleDateFormat, which keeps mutable internal state,
 * paired with its own ReentrantLock. Every format or parse call holds that lock, so threads using
 * different patterns never wait on each other. Formatters and Calendar instances work in the JVM
 * default time zone, except the two GMT formatters, whose zone is set once during class
 * initialization.
 */
package net.raltatia.shield.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 描述:
 * 支持多线程
 */
public class CalendarUtils {

    /**
     * Matches the layout Date.toString() prints, with English day and month names whatever the
     * default locale is. Unlike the other formatters it is public, and no lock here guards it.
     */
    public static DateFormat dateFormat_US = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);

    // yyyy-MM-dd HH:mm:ss
    private static DateFormat dateFormat_standard = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Guards dateFormat_standard; every access to that formatter in this class goes through this
     * lock.
     */
    private static Lock lock_standard = new ReentrantLock();

    //使用同步锁实现多线程环境的控制
    public static String formatStandard(Date date) {
        String s = null;
        // Holding the lock across the call keeps two threads from interleaving inside the shared
        // formatter, which would mix their fields into one result.
        lock_standard.lock();
        s = dateFormat_standard.format(date);
        lock_standard.unlock();
        return s;
    }

    public static String formatStandard(long time) {
        String s = null;
        lock_standard.lock();
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, rendered
        // in the default time zone.
        s = dateFormat_standard.format(time);
        lock_standard.unlock();
        return s;
    }

    public static Date parseStandard(String str) throws ParseException {
        Date date = null;
        lock_standard.lock();
        // Parsing is lenient by default, so out-of-range fields roll over: month 13 becomes
        // January of the following year. Text after a matching prefix is ignored, and input with
        // no parsable prefix throws ParseException, after the lock is released.
        try {
            date = dateFormat_standard.parse(str);
        } finally {
            lock_standard.unlock();
        }
        return date;
    }

    // M-d H:m:s
    private static DateFormat dateFormat_short_standard = new SimpleDateFormat("M-d H:m:s");
    private static Lock lock_short_standard = new ReentrantLock();

    public static String formatShortStandard(Date date) {
        String s = null;
        lock_short_standard.lock();
        s = dateFormat_short_standard.format(date);
        lock_short_standard.unlock();
        return s;
    }

    // yyyy-MM-dd HH:mm:ss.SSS E
    private static DateFormat dateFormat_full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS E");
    private static Lock lock_full = new ReentrantLock();

    public static String formatFull(Date date) {
        String s = null;
        lock_full.lock();
        s = dateFormat_full.format(date);
        lock_full.unlock();
        return s;
    }

    public static String formatFullCurrentDate() {
        return formatFull(new Date());
    }


    // yyyy-MM-dd HH:mm:ss.SSS
    private static DateFormat dateFormat_ms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private static Lock lock_ms = new ReentrantLock();

    public static String formatMs(Date date) {
        String s = null;
        lock_ms.lock();
        s = dateFormat_ms.format(date);
        lock_ms.unlock();
        return s;
    }

    public static String formatMsCurrentDate() {
        return formatMs(new Date());
    }

    // yyyy-MM-dd   简单的日期格式
    private static DateFormat dateFormat_simple = new SimpleDateFormat("yyyy-MM-dd");
    private static Lock lock_simple = new ReentrantLock();

    public static String formatSimple(Date date) {
        String s = null;
        lock_simple.lock();
        s = dateFormat_simple.format(date);
        lock_simple.unlock();
        return s;
    }

    /**
     * Same pattern and lock as formatSimple(Date); the long is epoch milliseconds.
     */
    public static String formatSimple(long time) {
        String s = null;
        lock_simple.lock();
        s = dateFormat_simple.format(time);
        lock_simple.unlock();
        return s;
    }

    public static Date parseSimple(String str) throws ParseException {
        Date date = null;
        lock_simple.lock();
        try {
            date = dateFormat_simple.parse(str);
        } finally {
            lock_simple.unlock();
        }
        return date;
    }

    // yyyyMMdd  简单的日期格式
    private static DateFormat dateFormat_option = new SimpleDateFormat("yyyyMMdd");
    private static Lock lock_option = new ReentrantLock();

    public static String formatOption(Date date) {
        String s = null;
        lock_option.lock();
        s = dateFormat_option.format(date);
        lock_option.unlock();
        return s;
    }

    public static String formatOption(long time) {
        String s = null;
        lock_option.lock();
        s = dateFormat_option.format(time);
        lock_option.unlock();
        return s;
    }

    public static Date parseOption(String str) throws ParseException {
        Date date = null;
        lock_option.lock();
        try {
            date = dateFormat_option.parse(str);
        } finally {
            lock_option.unlock();
        }
        return date;
    }

    //  MMdd  简单的日期格式
    private static DateFormat dateFormat_Simple_option = new SimpleDateFormat("MMdd");
    private static Lock lock_Simple_option = new ReentrantLock();

    public static String formatSimpleOption(Date date) {
        String s = null;
        lock_Simple_option.lock();
        s = dateFormat_Simple_option.format(date);
        lock_Simple_option.unlock();
        return s;
    }

    public static Date parseSimpleOption(String str) throws ParseException {
        Date date = null;
        lock_Simple_option.lock();
        try {
            date = dateFormat_Simple_option.parse(str);
        } finally {
            lock_Simple_option.unlock();
        }
        return date;
    }

    // yyyyMMddHHmmss  TIGHT_STANDARD 这种格式到年月日时分秒写在一起
    private static DateFormat dateFormat_tight_standard = new SimpleDateFormat("yyyyMMddHHmmss");
    private static Lock lock_tight_standard = new ReentrantLock();

    /**
     * Writes fourteen digits, year down to second, in the default zone, with no separators.
     */
    public static String formatTightStard(long time) {
        String s = null;
        lock_tight_standard.lock();
        s = dateFormat_tight_standard.format(time);
        lock_tight_standard.unlock();
        return s;
    }

    public static Date parseTightStandard(String str) throws ParseException {
        Date date = null;
        lock_tight_standard.lock();
        try {
            date = dateFormat_tight_standard.parse(str);
        } finally {
            lock_tight_standard.unlock();
        }
        return date;
    }

    // yyyyMMddHHmm 简约型日期格式
    private static DateFormat dateFormat_tight = new SimpleDateFormat("yyyyMMddHHmm");
    /**
     * Same as the tight standard layout without seconds, so parseTight always returns a time with
     * zero seconds.
     */
    private static Lock lock_tight = new ReentrantLock();

    public static String formatTight(Date date) {
        String s = null;
        lock_tight.lock();
        s = dateFormat_tight.format(date);
        lock_tight.unlock();
        return s;
    }

    public static Date parseTight(String str) throws ParseException {
        Date date = null;
        lock_tight.lock();
        try {
            date = dateFormat_tight.parse(str);
        } finally {
            lock_tight.unlock();
        }
        return date;
    }

    // yyyyMMddHHmmss
    public static String formatGMTStandard(Date date) {
        String s = null;
        lock_gmt_dateFormat_standard.lock();
        s = gmt_dateFormat_standard.format(date);
        lock_gmt_dateFormat_standard.unlock();
        return s;
    }

    public static String formatGMTStandard(long time) {
        String s = null;
        lock_gmt_dateFormat_standard.lock();
        s = gmt_dateFormat_standard.format(time);
        lock_gmt_dateFormat_standard.unlock();
        return s;
    }

    public static Date parseGMTStandard(String str) throws ParseException {
        Date date = null;
        lock_gmt_dateFormat_standard.lock();
        try {
            date = gmt_dateFormat_standard.parse(str);
        } finally {
            lock_gmt_dateFormat_standard.unlock();
        }
        return date;
    }

    /**
     * Static initializers run top to bottom, so these fields, the block that sets GMT, and the
     * locks below are all ready before any method can run. The static block has to stay after
     * these declarations.
     */
    private static DateFormat gmt_dateFormat_simple = new SimpleDateFormat("yyyyMMdd");
    private static DateFormat gmt_dateFormat_standard = new SimpleDateFormat("yyyyMMddHHmmss");
    private static TimeZone GMT = TimeZone.getTimeZone("GMT");

    static {
        gmt_dateFormat_simple.setTimeZone(GMT);
        gmt_dateFormat_standard.setTimeZone(GMT);
    }

    private static Lock lock_gmt_dateFormat_simple = new ReentrantLock();
    private static Lock lock_gmt_dateFormat_standard = new ReentrantLock();

    /**
     * yyyyMMdd in GMT. Near midnight this can name a different day than formatOption gives for the
     * same instant.
     */
    public static String formatGMTSimple(Date date) {
        String s = null;
        lock_gmt_dateFormat_simple.lock();
        s = gmt_dateFormat_simple.format(date);
        lock_gmt_dateFormat_simple.unlock();
        return s;
    }

    public static String formatGMTSimple(long time) {
        String s = null;
        lock_gmt_dateFormat_simple.lock();
        s = gmt_dateFormat_simple.format(time);
        lock_gmt_dateFormat_simple.unlock();
        return s;
    }

    public static Date parseGMTSimple(String str) throws ParseException {
        Date date = null;
        lock_gmt_dateFormat_simple.lock();
        try {
            date = gmt_dateFormat_simple.parse(str);
        } finally {
            lock_gmt_dateFormat_simple.unlock();
        }
        return date;
    }

    //////// 日历相关  ///////////
    public static Date getFirstDate(Date date, int field) {
        Calendar c = Calendar.getInstance();
        // TODO 这里使用系统默认时区，若服务器所在地与登录用户的地区不一致，时区不同，导致时间显示出来不正确。
        //支持采用用户根据现实情况选择时区
        c.setTimeZone(TimeZone.getDefault());
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(field, 1);
        return c.getTime();
    }

    /**
     * The intraday periods m1 through h4 return the start of the bar containing date. daily, week
     * and month return date unchanged.
     */
    public static Date getPreEndTime(Date date, Period field) {
        switch (field) {
            case m1:
            case m5:
            case m15:
            case m30:
            case h1:
            case h4:
                return getFirstTime(date, field);
        }
        return date;
    }

    /**
     * Floors date to the start of its bar. Seconds and milliseconds are always cleared, then
     * minutes or hours are rounded down to a multiple of the period. For 10:47:33, m15 gives 47 -
     * 47 % 15 = 45, so 10:45:00; h4 at 14:20 gives 14 - 14 % 4 = 12, so 12:00:00.
     */
    public static Date getFirstTime(Date date, Period field) {
        Calendar c = Calendar.getInstance();
        // TODO 这里使用系统默认时区，若服务器所在地与登录用户的地区不一致，时区不同，导致时间显示出来不正确。
        //支持采用用户根据现实情况选择时区
        c.setTimeZone(TimeZone.getDefault());
        c.setTime(date);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);

        int minute = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // m1, week and month have no case here, so they only lose seconds and milliseconds.
        switch (field) {
            case m5:
                minute = minute - minute % 5;
                c.set(Calendar.MINUTE, minute);
                break;
            case m15:
                minute = minute - minute % 15;
                c.set(Calendar.MINUTE, minute);
                break;
            case m30:
                minute = minute - minute % 30;
                c.set(Calendar.MINUTE, minute);
                break;
            case h1:
                c.set(Calendar.MINUTE, 0);
                break;
            case h4:
                c.set(Calendar.MINUTE, 0);
                hour = hour - hour % 4;
                c.set(Calendar.HOUR_OF_DAY, hour);
                break;
            case daily:
                // 确保当天日期的0点
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.HOUR_OF_DAY, 0);
                break;
        }
        return c.getTime();
    }

    /**
     * Takes midnight today and subtracts one calendar day in the default zone. The Calendar add
     * rolls across month and year ends.
     */
    public static Date getYestoday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTime();
    }

    /**
     * Divides the raw millisecond difference, so results truncate toward zero and are negative
     * when end precedes begin: 90 minutes gives 1 for HOUR and 0 for DAY_OF_MONTH. Days are fixed
     * 24-hour blocks. Any other field, HOUR_OF_DAY included, falls back to days.
     */
    public static int getDiff(Date begin, Date end, int field) {
        switch (field) {
            case Calendar.DAY_OF_MONTH:
                return (int) ((end.getTime() - begin.getTime()) / (24 * 3600 * 1000));
            case Calendar.HOUR:
                return (int) ((end.getTime() - begin.getTime()) / (3600 * 1000));
            case Calendar.MINUTE:
                return (int) ((end.getTime() - begin.getTime()) / (60 * 1000));
            case Calendar.SECOND:
                return (int) ((end.getTime() - begin.getTime()) / 1000);
            case Calendar.MILLISECOND:
                // The long difference is narrowed to int, which holds spans up to about 24.8 days.
                return (int) (end.getTime() - begin.getTime());
        }
        return (int) ((end.getTime() - begin.getTime()) / (24 * 3600 * 1000));
    }

    /**
     * Truncates to midnight before adding, so the result is always local midnight, days later (or
     * earlier when days is negative), whatever time date carried.
     */
    public static Date addDate(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }


    /**
     * Same as addDate(Date, int), starting from the current time.
     */
    public static Date addDate(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /**
     * 获取Date的yyyy-MM-dd格式的日期
     */
    public static String getDateFormat(Date date) {
        // Builds a fresh formatter on every call, so no lock is needed; the output matches
        // formatSimple.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Returns true only for Saturday or Sunday in the default zone.
     */
    public static boolean isWeekDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.setFirstDayOfWeek(Calendar.SUNDAY);//将每周第一天设为星期天
        int day_of_week = c.get(Calendar.DAY_OF_WEEK);
        return (day_of_week == Calendar.SUNDAY || day_of_week == Calendar.SATURDAY);
    }

    /**
     * 外盘交易时间
     * 周六、周日不交易
     *
     * @param time 毫秒时间戳
     * @return 是否处于交易时间
     */
    public static boolean isForexTradingTime(long time) {
        // Weekend instants are rejected first. Monday then counts from 01:00 through 23:29 and
        // Friday from 00:30 through 22:59, using the default zone's hour and minute; Friday 23:10
        // returns false.
        boolean isWeekend = CalendarUtils.isWeekDay(time);
        if (isWeekend) {
            return false;
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int day_of_week = c.get(Calendar.DAY_OF_WEEK);
        int hour_of_day = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        if (day_of_week == Calendar.MONDAY) {
            if (hour_of_day >= 1 && hour_of_day <= 22) {
                return true;
            }
            if (hour_of_day == 23 && minute < 30) {
                return true;
            }
        } else if (day_of_week >= Calendar.TUESDAY && day_of_week <= Calendar.THURSDAY) {
            if (hour_of_day >= 1 && hour_of_day <= 22) {
                return true;
            }
            if (hour_of_day == 0 && minute >= 30) {
                return true;
            }
            if (hour_of_day == 23 && minute < 30) {
                return true;
            }
            return true;
        } else if (day_of_week == Calendar.FRIDAY) {
            if (hour_of_day >= 1 && hour_of_day <= 22) {
                return true;
            }
            if (hour_of_day == 0 && minute >= 30) {
                return true;
            }
        }
        return false;
    }

    public static Date getLastWorkDayByThisMonth(Date date) {
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(date);
         //将日期设置为下个月第一天
         calendar.add(Calendar.MONTH, 1);
         // The month is added before the day is set, so a start on the 31st is clamped into the
         // next month instead of skipping past it. Day 1 then lands on that month's first day.
         calendar.set(Calendar.DAY_OF_MONTH, 1);
         //退回到本月最后一天
         calendar.add(Calendar.DAY_OF_MONTH, -1);
         //落在周末时按星期几向前回退到周五
         int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
         calendar.add(Calendar.DAY_OF_MONTH, dayOfWeek == Calendar.SUNDAY ? -2 : dayOfWeek == Calendar.SATURDAY ? -1 : 0);
         return calendar.getTime();
     }

    /**
     * Prints Sunday of the current week, yesterday's midnight and the epoch milliseconds of a
     * fixed local date, for manual checking.
     */
    public static void main(String[] args) throws ParseException {
        Date date = new Date();
        Date d = getFirstDate(date, Calendar.DAY_OF_WEEK);
        System.out.println(d);

        Date yes = getYestoday();
        System.out.println(yes);

        DateFormat dateFormat_cn = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date d2000 = dateFormat_cn.parse("2000-01-01");
        System.out.println(d2000 + ":" + d2000.getTime());
    }

}
