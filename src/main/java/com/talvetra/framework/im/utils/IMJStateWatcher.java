/*
 * Keeps process-wide connection state in static fields: the host:port addresses recorded as
 * failed, the last address recorded as successful, and an auth flag. Every accessor is
 * synchronized on the class, so threads share one consistent view. Recording an address as
 * successful also drops it from the failed set, and getFailedAddress renders that set as a report
 * with one line per address.
 */
package com.talvetra.framework.im.utils;

import java.util.LinkedHashSet;

public class IMJStateWatcher {

    /**
     * Insertion-ordered, so the report lists addresses in the order they first failed; a repeated
     * failure of the same host:port adds nothing.
     */
    private static LinkedHashSet<String> failedAddress = new LinkedHashSet();
    /**
     * Stays empty until the first set or clear call.
     */
    private static String successAddress = "";
    private static boolean sIsAuthed = false;

    synchronized public static void addFailedAddress(String host, int port) {
        try {
            failedAddress.add(host + ":" + port);
        } catch (Exception e) {

        }
    }

    synchronized private static void removeFailedAddress(String host, int port) {
        try {
            failedAddress.remove(host + ":" + port);
        } catch (Exception e) {

        }
    }
    synchronized public static String getFailedAddress() {
        try {
            StringBuilder sb = new StringBuilder("FailedAddress|");
            if (failedAddress.size() == 0)
                sb.append("NULL");
            else {
                for (String s : failedAddress) {
                    sb.append("\n").append("addr:").append(s);
                }
            }
            return sb.toString();
        } catch (Exception e) {

        }
        return "";
    }

    synchronized public static void clearFailedAddress() {
        try {
            failedAddress.clear();
        } catch (Exception e) {

        }
    }

    synchronized public static void clearSuccessAddress() {
        successAddress = "CurrentSuccess not available";
    }

    synchronized public static void setSuccessAddress(String host, int port) {
        successAddress = "CurrentSuccess" + "|" + host + ":" + port;
        removeFailedAddress(host, port);
    }

    synchronized public static String getSuccessAddress() {
        return successAddress;
    }

    synchronized public static void setAuthState(boolean isSuccess) {
        sIsAuthed = isSuccess;
    }

    synchronized public static boolean isAuthed() {
        return sIsAuthed;
    }

}
