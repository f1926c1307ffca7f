/*
 * Turns push commands into system notifications that open the session list. handleNotification
 * chooses a notification tag from the command type, and sendNtification builds a notification
 * whose tap launches SessionListActivity on top of its declared parent activities. The
 * notification is posted under that tag with id 0.
 */
package com.talvetra.wowo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.BaseNotificationService;
import com.talvetra.wowo.R;
import com.lanrerix.im.protos.PushCommand;
import com.lanrerix.wowochat.sessionlist.SessionListActivity;

import unnamed.NotificationBuilder;

public class NotificationService extends BaseNotificationService {

    public static void sendNtification(String id, String title, String text, String pic) {
        Context mContext = WowoKit.getContext();
        NotificationBuilder nb = new NotificationBuilder(mContext);
        Intent resultIntent = new Intent(mContext, SessionListActivity.class);
        // The task stack makes Back from the launched activity go to its declared parents instead
        // of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // Adds the back stack
        stackBuilder.addParentStack(SessionListActivity.class);

        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Gets a PendingIntent containing the entire back stack

        PendingIntent pendIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        String ticker = "正在发送...";
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent.
        nb.setContentIntent(pendIntent);
        nb.setTicker(ticker);
        nb.setTitle(title);
        nb.setText(text);
        nb.setSmallIcon(R.drawable.icon_notifacation);
        nb.setWhen(System.currentTimeMillis());
        nb.setAutoCancel(true);

        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification nof = nb.build();
        // Tag plus id 0 identifies the notification, so a new post with the same tag replaces the
        // earlier one.
        nm.notify(id,0, nof);

    }

    public static void handleNotification(PushCommand command) {
        // A null command is ignored, and any type not listed below posts nothing.
        if (command == null) return;
        switch (command.getType()) {
            case NOTIFY:
                // A fixed tag keeps only the latest NOTIFY notification visible.
                sendNtification("session.id.notification",command.getTitle(),command.getText(),command.getPic());
                break;
            case MSG:
                // Tagging with the sender keeps one notification per sender.
                sendNtification(command.getFrom(),command.getTitle(),command.getText(),command.getPic());
                break;
            case ASSIST:
                // A millisecond timestamp tag gives each ASSIST command its own notification,
                // unless two arrive in the same millisecond.
                sendNtification(System.currentTimeMillis()+"",command.getTitle(),command.getText(),command.getPic());
                break;
        }
    }

    private static void dealNotify() {
    }
}
