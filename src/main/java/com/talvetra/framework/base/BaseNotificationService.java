/*
 * Cancels a notification by tag, always with id NOTIFY_ID (0), so only a notification posted with
 * that tag and id 0 is removed.
 */
package com.talvetra.framework.base;

import android.app.NotificationManager;
import android.content.Context;

import com.talvetra.framework.WowoKit;

public class BaseNotificationService {

    public static final int NOTIFY_ID = 0;


    /**
     * 删除通知
     * @param tag
     */
    public static void removeNotification(String tag) {

        NotificationManager mNotificationManager = (NotificationManager) WowoKit.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(tag, NOTIFY_ID);
    }
}
