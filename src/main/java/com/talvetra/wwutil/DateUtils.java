package com.talvetra.wwutil;

/**
 * Another name of TimeUtils.
 */
public class DateUtils extends TimeUtils {
}
