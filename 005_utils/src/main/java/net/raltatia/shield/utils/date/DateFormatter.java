/*
 * Converts java.util.Date values and epoch milliseconds to and from text using java.time
 * formatters, in one of the fixed zones held by TimeZones. Formatting reads the instant as
 * wall-clock LocalDateTime in the chosen zone and prints it with the given pattern. The formatNow
 * variants print the current ZonedDateTime instead. Parsing runs the other way: parseLocalDateTime
 * reads the text into a LocalDateTime, with the parse type chosen by which pattern constant was
 * passed, and each parse method then pins that wall-clock time to its zone to get a Date. The
 * pattern constants are immutable DateTimeFormatter objects, so threads can share them.
 */
package net.raltatia.shield.utils.date;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 时间日期格式化
 */
public class DateFormatter extends DateFormatUtils {
    /**
     * Shared pattern constants. parseLocalDateTime recognises the year-month and date-only ones
     * with equals, which for DateTimeFormatter is object identity.
     */
    public static final DateTimeFormatter DATE_FORMAT_STANDARD = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final DateTimeFormatter DATE_FORMAT_STANDARD_SIMPLE = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /**
     * Fields are not zero-padded, so 5 March 09:07:02 prints as 3-5 9:7:2.
     */
    public static final DateTimeFormatter DATE_FORMAT_SHORT = DateTimeFormatter.ofPattern("M-d H:m:s");
    /**
     * E adds the short day-of-week name. ofPattern is given no locale, so that text follows the
     * default locale.
     */
    public static final DateTimeFormatter DATE_FORMAT_FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS E");
    public static final DateTimeFormatter DATE_FORMAT_FULL_SIMPLE = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");
    public static final DateTimeFormatter DATE_FORMAT_MS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    public static final DateTimeFormatter DATE_FORMAT_YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter DATE_FORMAT_YMD_SIMPLE = DateTimeFormatter.ofPattern("yyyyMMdd");
    public static final DateTimeFormatter DATE_FORMAT_YM_SIMPLE = DateTimeFormatter.ofPattern("yyyyMM");
    public static final DateTimeFormatter DATE_FORMAT_MD_SIMPLE = DateTimeFormatter.ofPattern("MMdd");
    public static final DateTimeFormatter DATE_FORMAT_YMDHM_SIMPLE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    /**
     * Reads the Date's instant as wall-clock date and time in zoneId and drops the zone. A null
     * Date throws NullPointerException.
     */
    private static LocalDateTime dateToLocalDateTime(Date data, ZoneId zoneId) {
        return  data.toInstant().atZone(zoneId).toLocalDateTime();
    }
    /**
     * Same conversion for epoch milliseconds: 0 read in UTC gives 1970-01-01T00:00.
     */
    private static LocalDateTime dateToLocalDateTime(long time, ZoneId zoneId) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(time), zoneId);
    }
    /**
     * 根据标准时间格式化日期
     * @return
     */
    public static String format(Date date) {
        return format(date, DATE_FORMAT_STANDARD);
    }
    /**
     * 根据时间格式格式化当前时间
     * @param formatter
     * @return
     */
    public static String formatNow(DateTimeFormatter formatter) {
        // ZonedDateTime.now() reads the clock in the JVM default zone. Because the value keeps its
        // zone, patterns with zone or offset letters work here. The LocalDateTime-based format
        // methods below throw DateTimeException for such letters.
        ZonedDateTime  zdt = ZonedDateTime.now();
        return formatter.format(zdt);
    }
    /**
     * 根据时间格式格式化GMT当前时间
     * @param formatter
     * @return
     */
    public static String formatNowGMT(DateTimeFormatter formatter) {
        ZonedDateTime  zdt = ZonedDateTime.now(TimeZones.GMT_ZONE_ID);
        return formatter.format(zdt);
    }

    /**
     * 根据时间格式格式化中国时区北京时间
     * @param formatter
     * @return
     */
    public static String formatNowChina(DateTimeFormatter formatter) {
        ZonedDateTime  zdt = ZonedDateTime.now(TimeZones.CHINA_ZONE_ID);
        return formatter.format(zdt);
    }

    /**
     * 根据时间格式格式化日期
     * @return
     */
    public static String format(Date date, DateTimeFormatter formatter) {
        // The Date and long overloads, and their GMT, UTC and China forms, differ only in input
        // type and in the zone used for the wall-clock conversion, so one instant can print with a
        // different hour or day in each.
        return dateToLocalDateTime(date, TimeZones.DEFAULT_ZONE_ID).format(formatter);
    }
    /**
     * 根据时间格式格式化日期
     * @return
     */
    public static String format(long time, DateTimeFormatter formatter) {
        return formatter.format(dateToLocalDateTime(time,TimeZones.DEFAULT_ZONE_ID));
    }
    /**
     * 根据时间格式格式化日期
     * @return
     */
    public static String formatGMT(Date date, DateTimeFormatter formatter) {
        return dateToLocalDateTime(date,TimeZones.GMT_ZONE_ID).format(formatter);
    }
    /**
     * 根据时间格式格式化日期
     * @return
     */
    public static String formatGMT(long time, DateTimeFormatter formatter) {
        return formatter.format(dateToLocalDateTime(time,TimeZones.GMT_ZONE_ID));
    }
    /**
     * 根据时间格式格式化日期
     * @return
     */
    public static String formatUTC(Date date, DateTimeFormatter formatter) {
        return dateToLocalDateTime(date,TimeZones.UTC_ZONE_ID).format(formatter);
    }
    /**
     * 根据时间格式格式化日期
     * @return
     */
    public static String formatUTC(long time, DateTimeFormatter formatter) {
        return formatter.format(dateToLocalDateTime(time,TimeZones.UTC_ZONE_ID));
    }
    /**
     * 根据时间格式格式化日期
     * @return
     */
    public static String formatChina(Date date, DateTimeFormatter formatter) {
        return dateToLocalDateTime(date,TimeZones.CHINA_ZONE_ID).format(formatter);
    }
    /**
     * 根据时间格式格式化日期
     * @return
     */
    public static String formatChina(long time, DateTimeFormatter formatter) {
        return formatter.format(dateToLocalDateTime(time,TimeZones.CHINA_ZONE_ID));
    }
    /**
     * 根据时间格式解析字符串
     * @param dateText
     * @return
     */
    public static Date parse(String dateText, DateTimeFormatter formatter) {
        LocalDateTime localDateTime = parseLocalDateTime(dateText, formatter);
        // Pins the parsed wall-clock time to the zone. A local time inside a daylight-saving gap
        // moves forward by the length of the gap, and in an overlap the earlier offset is used.
        return Date.from(localDateTime.atZone(TimeZones.DEFAULT_ZONE_ID).toInstant());
    }

    /**
     * 根据时间格式解析GMT时区字符串
     * @param dateText
     * @return
     */
    public static Date parseGMT(String dateText, DateTimeFormatter formatter) {
        LocalDateTime localDateTime = parseLocalDateTime(dateText, formatter);
        return Date.from(localDateTime.atZone(TimeZones.GMT_ZONE_ID).toInstant());
    }
    /**
     * 根据时间格式解析UTC时区字符串
     * @param dateText
     * @return
     */
    public static Date parseUTC(String dateText, DateTimeFormatter formatter) {
        LocalDateTime localDateTime = parseLocalDateTime(dateText, formatter);
        return Date.from(localDateTime.atZone(TimeZones.UTC_ZONE_ID).toInstant());
    }
    /**
     * 根据时间格式解析中国时区字符串
     * @param dateText
     * @return
     */
    public static Date parseChina(String dateText, DateTimeFormatter formatter) {
        LocalDateTime localDateTime = parseLocalDateTime(dateText, formatter);
        return Date.from(localDateTime.atZone(TimeZones.CHINA_ZONE_ID).toInstant());
    }
    /**
     * Only the exact DATE_FORMAT_YM_SIMPLE, DATE_FORMAT_YMD_SIMPLE and DATE_FORMAT_YMD instances
     * get the partial handling. Any other formatter must supply both date and time fields, or
     * LocalDateTime.parse throws DateTimeParseException. Text that does not match the pattern
     * throws DateTimeParseException in every branch.
     */
    private static LocalDateTime parseLocalDateTime(String dateText, DateTimeFormatter formatter) {
        LocalDateTime localDateTime;
        // For example, 202403 parses as 2024-03-01T00:00.
        if (formatter.equals(DateFormatter.DATE_FORMAT_YM_SIMPLE)) {
            // 年月格式没有日字段，取当月第一天
            localDateTime = YearMonth.parse(dateText, formatter).atDay(1).atStartOfDay();
        } else if (formatter.equals(DateFormatter.DATE_FORMAT_YMD_SIMPLE) || formatter.equals(DateFormatter.DATE_FORMAT_YMD)) {
            // Date-only text becomes midnight, so 20240315 gives 2024-03-15T00:00.
            LocalDate localDate = LocalDate.parse(dateText, formatter);
            localDateTime = localDate.atStartOfDay();
        } else {
            localDateTime = LocalDateTime.parse(dateText, formatter);
        }
        return  localDateTime;
    }

}
