/*
 * Shared constants pairing a java.time ZoneId with the matching java.util TimeZone for the JVM
 * default zone, GMT, UTC and Asia/Shanghai.
 */
package net.raltatia.shield.utils.date;

import java.time.ZoneId;
import java.util.TimeZone;

/**
 * 常用时区
 */
public class TimeZones {
    /**
     * Read once when the class loads; a later TimeZone.setDefault changes neither this nor
     * DEFATULT_TIME_ZONE.
     */
    public static final ZoneId DEFAULT_ZONE_ID = ZoneId.systemDefault();
    public static final ZoneId GMT_ZONE_ID = ZoneId.of("GMT");
    public static final ZoneId UTC_ZONE_ID = ZoneId.of("UTC");
    public static final ZoneId CHINA_ZONE_ID = ZoneId.of("Asia/Shanghai");

    public static final TimeZone DEFATULT_TIME_ZONE = TimeZone.getTimeZone(DEFAULT_ZONE_ID);
    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone(GMT_ZONE_ID);
    public static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone(UTC_ZONE_ID);
    public static final TimeZone CHINA_TIME_ZONE = TimeZone.getTimeZone(CHINA_ZONE_ID);
}
