/*
 * Process-wide static fields describing the IM connection: status flags, the current host, port
 * and session, reconnect counters, and timings for each launch stage.
 */
package com.talvetra.framework.im;

public class IMJStatus {

    public static boolean isConnected = false;
    public static String warningString = "";
    public static boolean realStatus = false;
    public static String host = "";
    public static int port;
    public static String sessionId = "";

    /**
     * Accumulating counters that start at zero; this class never resets them.
     */
    public static long disconnTotalTime = 0;
    public static int reloginCount = 0;

    public static boolean serviceLanched = false;
    //Lanching process timespan
    public static long BuildSocket = 0;
    public static long ConnPackage = 0;
    public static long AuthPackage = 0;
    public static long TotalTime = 0;
    public static long OnlinePackage = 0;
    public static long InitConnection = 0;
}
