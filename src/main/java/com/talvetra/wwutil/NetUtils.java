package com.talvetra.wwutil;

/**
 * The older names of the NetworkUtils checks; each forwards to NetworkUtils.
 */
public class NetUtils extends NetworkUtils {

    public static boolean isWifi() {
        return isWifiConnected();
    }

    public static boolean isMobile() {
        return isMobileConnected();
    }

    public static int getMobileNetType() {
        return getNetworkType();
    }
}
