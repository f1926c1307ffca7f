package com.talvetra.wwutil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels for chat rows and notification lists, relative to the current time of the
 * device's time zone.
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * Chat time: "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" earlier this year and
     * "yyyy年M月d日 HH:mm" before that. A null date gives "".
     */
    public static String formatChatTime(Date date) {
        return formatChatTime(date, new Date());
    }

    static String formatChatTime(Date date, Date now) {
        if (date == null) {
            return "";
        }
        String time = format("HH:mm", date);
        int days = daysBetween(date, now);
        if (days == 0) {
            return time;
        }
        if (days == 1) {
            return "昨天 " + time;
        }
        if (sameYear(date, now)) {
            return format("M月d日 ", date) + time;
        }
        return format("yyyy年M月d日 ", date) + time;
    }

    /**
     * Timeline time: "刚刚" under a minute (and for times ahead of now), "N分钟前" under an hour,
     * "N小时前" later the same day, "昨天", then "M月d日" this year and "yyyy年M月d日" before that.
     * A null date gives "".
     */
    public static String formatTime(Date date) {
        return formatTime(date, new Date());
    }

    static String formatTime(Date date, Date now) {
        if (date == null) {
            return "";
        }
        long diff = now.getTime() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        int days = daysBetween(date, now);
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (days == 0) {
            return diff / HOUR + "小时前";
        }
        if (days == 1) {
            return "昨天";
        }
        if (sameYear(date, now)) {
            return format("M月d日", date);
        }
        return format("yyyy年M月d日", date);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean sameYear(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    /**
     * Calendar days from date to now (0 = same day, 1 = the day before).
     */
    private static int daysBetween(Date date, Date now) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int days = 0;
        Calendar end = Calendar.getInstance();
        end.setTime(now);
        while (c.get(Calendar.YEAR) < end.get(Calendar.YEAR)
                || (c.get(Calendar.YEAR) == end.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) < end.get(Calendar.DAY_OF_YEAR))) {
            c.add(Calendar.DAY_OF_YEAR, 1);
            days++;
            if (days > 1) {
                break;
            }
        }
        return days;
    }
}
