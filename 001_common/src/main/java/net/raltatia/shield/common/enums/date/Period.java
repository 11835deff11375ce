/*
 * Fixed time spans, each with its length in seconds and milliseconds and a Chinese description.
 * contain finds one by constant name, ignoring case.
 */
package net.raltatia.shield.common.enums.date;

public enum Period {
    S1(1, "1秒钟"),
    S5(5, "5秒钟"),
    S10(10, "10秒钟"),
    S15(15, "15秒钟"),
    S30(30, "30秒钟"),
    M1(1*60, "1分钟"),
    M2(2*60, "2分钟"),
    M3(3*60, "3分钟"),
    M5(5*60, "5分钟"),
    M10(10*60, "10分钟"),
    M15(15*60, "15分钟"),
    M30(30*60, "半小时"),
    H1(1*60*60, "1小时"),
    H2(2*60*60, "2小时"),
    H4(4*60*60, "4小时"),
    H6(6*60*60, "6小时"),
    H12(12*60*60, "12小时"),
    DAY(24*60*60, "1天"),
    WEEK(7*24*60*60, "1周"),
    /**
     * Calendar-free lengths: a month is 30 days and a year is 365 days, which is 31,536,000
     * seconds and fits in an int.
     */
    MONTH(30*24*60*60, "1个月"),
    QUARTER(90*24*60*60, "1个季度"),
    YEAR(365*24*60*60, "1年");
    public final int seconds;
    public final long milliSeconds;
    public final String desc;

    private Period(int seconds, String desc) {
        this.seconds = seconds;
        // The long literal makes the product long, so YEAR's 31,536,000,000 ms does not overflow
        // int.
        this.milliSeconds = seconds * 1000l;
        this.desc = desc;
    }

    public static final Period contain(String name){
        for(Period period : Period.values()){
            // The enum's toString is its name, so "m1" matches M1. An unknown or null name returns
            // null.
            if(period.toString().equalsIgnoreCase(name)) return period;
        }
        return null;
    }
}
