/*
 * A MessageReceiver that declines everything; onReceive returns false for any bundle and action.
 */
package com.talvetra.framework.im.main;

import android.os.Bundle;

import unnamed.MessageReceiver;

public class NotificationReceiver extends MessageReceiver {

    public NotificationReceiver() {
        super();
    }

    @Override
    public boolean onReceive(Bundle bundle, String action) {
        return false;
    }
}
