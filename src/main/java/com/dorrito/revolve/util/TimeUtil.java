/*
 * Turns epoch times and durations into display strings and computes spans to calendar boundaries.
 * Each date pattern goes through the private format helper with Locale.CHINA. The two relative
 * formats differ: one measures elapsed time from now, and the other compares against the start of
 * today and of yesterday. Calendar-based methods use the device's default calendar and zone.
 */
package com.dorrito.revolve.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。Times are epoch milliseconds unless a method says otherwise, shown in the device's
 * time zone.
 */
public class TimeUtil {

    /**
     * Millisecond lengths used by the relative-time comparisons; the 1000L makes the arithmetic
     * long.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long time) {
        // Builds a new SimpleDateFormat for each call because the class keeps mutable state, so
        // one shared instance would be unsafe across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * "05.31"
     */
    public static String timeMMdd(long time) {
        return format("MM.dd", time);
    }

    /**
     * "05月31日"
     */
    public static String timeMMdd2(long time) {
        return format("MM月dd日", time);
    }

    /**
     * "2023-05-31 18:30:05"
     */
    public static String timeYMDHMinSFigure(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * Whole hours in a span of seconds, rounded up, so the last hour still reads "1".
     */
    public static String hoursRoundedUp(long seconds) {
        // Adding 3599 before dividing rounds up: 3601 seconds gives 7200 / 3600 = 2, while 0 stays
        // 0.
        return String.valueOf((seconds + 3599) / 3600);
    }

    /**
     * 视频时长：毫秒 -> "mm:ss"，满一小时为 "HH:mm:ss"
     */
    public static String formatDuration(long duration) {
        // Sub-second milliseconds are dropped: 3725999 ms becomes 3725 s, that is 1 h 2 min 5 s,
        // shown as "01:02:05".
        long totalSeconds = duration / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * Seconds from now until the coming midnight (00:00 of the next day).
     */
    public static long getSecondsNextEarlyMorning() {
        Calendar cal = Calendar.getInstance();
        // The day is added first and then the clock fields are zeroed, giving 00:00 of tomorrow;
        // zeroing first would give today's midnight.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Integer division truncates, so 59.9 seconds left counts as 59.
        return (cal.getTimeInMillis() - System.currentTimeMillis()) / 1000;
    }

    /**
     * 相对当前时间：刚刚 / x分钟前 / x小时前 / 今年 "MM-dd HH:mm" / 更早 "yyyy-MM-dd HH:mm"
     */
    public static String timeCompareYMDHMinSFigure(long time) {
        long diff = System.currentTimeMillis() - time;
        // Each relative branch needs diff >= 0, so future times skip straight to the date formats.
        // For example, 90 minutes ago gives "1小时前".
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        } else if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff >= 0 && diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (isSameYear(time)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 按日历日：今天 "HH:mm" / 昨天 "HH:mm" / 更早 "yyyy-MM-dd HH:mm"
     */
    public static String timeCompareYMDHMinSFigure2(long time) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        // Stepping back one day from today's midnight gives yesterday's midnight, the lower edge
        // of "昨天".
        today.add(Calendar.DAY_OF_YEAR, -1);
        long startOfYesterday = today.getTimeInMillis();
        // Any time from today's midnight on counts as today, including times later than now.
        if (time >= startOfToday) {
            return "今天 " + format("HH:mm", time);
        } else if (time >= startOfYesterday) {
            return "昨天 " + format("HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    private static boolean isSameYear(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }
}
