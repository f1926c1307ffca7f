package com.talvetra.wwutil;

/**
 * Other names of the BaseDeviceUtils look-ups; each forwards to BaseDeviceUtils.
 */
public class DeviceUtils extends BaseDeviceUtils {

    public static int getSdkInt() {
        return getSDKVersion();
    }

    public static String getAppSource() {
        return getMarketSource();
    }
}
