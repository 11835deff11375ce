/*
 * Lists bar granularities with their length in seconds and a label; month is fixed at 30 days.
 * contain matches constant names ignoring case: "H4" gives h4, and unknown names or null give
 * null.
 */
package net.raltatia.shield.common.util;

/**
 * 描述: 数据的周期粒度；
 * 例如：分钟，小时，天；
 *
 */
public enum Period {
	m1(60, "1分钟"), m5(300, "5分钟"), m15(900, "15分钟"), m30(1800, "半小时"), h1(3600, "1小时"), h4(14400, "4小时"), daily(86400, "1天"),
	week(604800, "1周"), month(60 * 60 * 24 * 30, "个月");

	/**
	 * 本周期的粒度(按秒为单位)
	 */
	public final int seconds;

	/**
	 * 信息描述
	 */
	public final String desc;

	Period(int seconds, String desc) {
		this.seconds = seconds;
		this.desc = desc;
	}

	public static final Period contain(String name) {
		for (Period period : Period.values()) {
			if (period.toString().equalsIgnoreCase(name)) {
				return period;
			}
		}
		return null;
	}
}
