package com.talvetra.framework.im.main;

import android.os.Bundle;

import com.talvetra.framework.im.receiver.AbsMessageReceiver;

/**
 * Handles no action and always returns false.
 */
public class NotificationReceiver extends AbsMessageReceiver {

    public NotificationReceiver() {
        super();
    }

    @Override
    public boolean onReceive(Bundle bundle, String action) {
        return false;
    }
}
