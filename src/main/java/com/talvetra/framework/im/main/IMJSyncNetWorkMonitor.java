/*
 * Reports network state to the sync code through NetUtils: Wi-Fi and mobile flags, a batch size,
 * and a numeric network type.
 */
package com.talvetra.framework.im.main;

import android.telephony.TelephonyManager;

import com.talvetra.framework.im.sync.SyncNetWorkMonitor;
import com.talvetra.wwutil.NetUtils;

public class IMJSyncNetWorkMonitor extends SyncNetWorkMonitor {

    @Override
    public boolean isWifi() {
        return NetUtils.isWifi();
    }

    @Override
    public boolean isMobile() {
        return NetUtils.isMobile();
    }

    @Override
    public int getBatchNumber() {
        // Batches of 10 on Wi-Fi and 3 otherwise.
        return isWifi() ? 10 : 3;
    }

    @Override
    public int getNetType() {
        // Mobile EDGE or CDMA gives 3; 1xRTT, iDEN or GPRS gives 4; any other mobile type keeps 2.
        // Wi-Fi gives 1 and no network gives 0. Mobile is tested first, so it wins if both flags
        // are true.
        int netType = 2;
        if (isMobile()) {
            if (NetUtils.getMobileNetType() == TelephonyManager.NETWORK_TYPE_EDGE
                    || NetUtils.getMobileNetType() == TelephonyManager.NETWORK_TYPE_CDMA) {
                netType = 3;
            } else if (NetUtils.getMobileNetType() == TelephonyManager.NETWORK_TYPE_1xRTT
                    || NetUtils.getMobileNetType() == TelephonyManager.NETWORK_TYPE_IDEN
                    || NetUtils.getMobileNetType() == TelephonyManager.NETWORK_TYPE_GPRS) {
                netType = 4;
            }
        } else if (isWifi()) {
            netType = 1;
        } else {
            netType = 0;
        }
        return netType;
    }

}
