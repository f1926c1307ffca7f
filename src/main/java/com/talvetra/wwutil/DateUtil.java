package com.talvetra.wwutil;

import java.util.Date;

/**
 * The older names of the TimeUtils labels; each forwards to TimeUtils.
 */
public class DateUtil extends TimeUtils {

    public static String getTimeLineString(Date date) {
        return formatChatTime(date);
    }

    public static String getTimeLineStringStyle2(Date date) {
        return formatTime(date);
    }
}
