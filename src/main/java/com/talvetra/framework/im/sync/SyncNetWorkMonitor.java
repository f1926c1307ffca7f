/*
 * Reports network state with fixed answers: Wi-Fi true, mobile false, and net type 0, the
 * NETTYPE_UNKOWN value.
 */
package com.talvetra.framework.im.sync;

public class SyncNetWorkMonitor {

    public static final int NETTYPE_UNKOWN               = 0;
    public static final int NETTYPE_WIFI                 = 1;
    public static final int NETTYPE_3G                   = 2;
    public static final int NETTYPE_EDGE                 = 3;
    public static final int NETTYPE_GPRS                 = 4;

    public boolean isMobile() {
        return false;
    }

    public boolean isWifi() {
        return true;
    }

    public int getBatchNumber() {
        // With isWifi returning true this gives 100; the 3 branch runs only in a subclass that
        // overrides isWifi.
        return isWifi()? 100 : 3;
    }

    public int getNetType() {
        return 0;
    }
}
