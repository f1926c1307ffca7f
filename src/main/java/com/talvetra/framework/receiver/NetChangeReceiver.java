/*
 * Adds the platform connectivity-change broadcast action to the base receiver's action list as
 * soon as an instance is constructed.
 */
package com.talvetra.framework.receiver;

import android.content.Context;

import com.talvetra.framework.base.BaseReceiver;

public class NetChangeReceiver extends BaseReceiver {
    public static final String CONNECTIVITY_CHANGE_ACTION= "android.net.conn.CONNECTIVITY_CHANGE";

    public NetChangeReceiver(Context context) {
        super(context);

        addAction(CONNECTIVITY_CHANGE_ACTION);
    }
}
