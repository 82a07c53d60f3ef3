/*
 * Date formatting helpers. formatRelativeTime turns a server timestamp into a short Chinese label,
 * checking its rules in order so that the first match wins.
 */
package com.drasato.cjpc.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 预约时间的显示和上传格式 */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private static final String SERVER_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 今天的日期，yyyy-MM-dd
     */
    public static String today() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 服务器时间（yyyy-MM-dd HH:mm:ss）转为相对时间：刚刚、N分钟前、N小时前、昨天 HH:mm、
     * 今年内 MM-dd HH:mm、更早 yyyy-MM-dd。无法解析时原样返回。
     */
    public static String formatRelativeTime(String time) {
        return formatRelativeTime(time, new Date());
    }

    static String formatRelativeTime(String time, Date now) {
        if (time == null) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(SERVER_TIME_PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            // Unparseable text is shown as it came.
            return time;
        }
        long diff = now.getTime() - date.getTime();
        // A timestamp in the future gives a negative diff, so it also reads as just now.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Counts whole minutes, rounded down: 59 min 59 s gives 59.
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        today.setTime(now);
        // Hours are used only within the same calendar day. 08:30 seen at 10:00 gives 1, but 22:00
        // yesterday seen at 01:00 (3 h) falls through to the yesterday rule.
        if (diff < 24 * 60 * 60 * 1000L && sameDay(then, today)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar yesterday = (Calendar) today.clone();
        // Calendar handles month and year boundaries, so on 1 January the day before is 31
        // December of the previous year.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(then, yesterday)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        // Older dates from this year drop the year; dates from earlier years show only the date.
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
