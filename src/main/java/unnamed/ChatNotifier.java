/*
 * Turns push commands into system notifications that reopen the home screen. dispatchNotification
 * chooses a tag, a sound flag and an assist flag from the command type and passes them to
 * showNotification. showNotification fills a NotificationBuilder, registers the shared channel on
 * Android O and later, and posts the result under the tag with id 0. Because the tag together with
 * id 0 identifies the notification, a later call with the same tag replaces the earlier one.
 */
package unnamed;

import com.lanrerix.im.protos.PushCommand;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BaseNotifier;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.view.WowoHomeActivity;

public class ChatNotifier extends BaseNotifier {

    private static void doNothing() {
    }

    /**
     * subType is not read here. assistMsg chooses which home tab opens, and forceSound adds the
     * bundled sound to the notification and, on O and later, to the channel.
     */
    public static void showNotification(String tag, String title, String text, String subType, boolean assistMsg, boolean forceSound) {
        Context context = WowoUtils.getAppContext();
        NotificationBuilder mBuilder = new NotificationBuilder(context);

        Intent intent = new Intent(context, WowoHomeActivity.class);
        // The home activity reads this extra as the tab to open: 2 for assist messages and 0 for
        // everything else.
        intent.putExtra("goto.table", assistMsg ? 2 : 0);
        // The tag is the request code, so each notification keeps its own PendingIntent; one
        // that replaces another under the same tag also replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, tag.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Builds a resource URI from the package name and the raw resource id, so the sound plays
        // from the app's own resources.
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.wowo_notification);

        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setTicker(text);
        mBuilder.setTitle(title);
        mBuilder.setText(text);
        mBuilder.setSmallIcon(R.drawable.app_release_logo);
        mBuilder.setWhen(System.currentTimeMillis());

        mBuilder.setAutoCancel(true);
        // Without forceSound no sound URI is set, so the builder keeps its null sound.
        if (forceSound) {
            mBuilder.setSound(soundUri);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = mBuilder.build();

        // From O onward, the channel's lights, badge and sound apply instead of the
        // per-notification sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android keeps the sound settings a channel had when it was first created, and a
            // later create call with the same id does not change them.
            NotificationChannel channel = new NotificationChannel(NotificationBuilder.CHANNEL_ID, NotificationBuilder.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);

            if (forceSound) {
                // The legacy ring stream type gives the channel sound ringtone-style audio
                // attributes.
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_RING)
                        .build();
                channel.setSound(soundUri, audioAttributes);
            }
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(tag, 0, notification);
    }

    /**
     * Null commands are dropped, and any type other than the three handled below produces no
     * notification.
     */
    public static void dispatchNotification(PushCommand pushMessage) {
        if (pushMessage == null) {
            return;
        }
        switch (pushMessage.getType()) {
            case NOTIFY:
                // The fixed tag means each NOTIFY replaces the previous one, and it plays the
                // sound.
                showNotification("session.id.notification", pushMessage.getTitle(), pushMessage.getText(), pushMessage.getGoto(), false, true);
                break;
            case MSG:
                // Tagging by sender keeps one silent notification per sender, and that sender's
                // next message replaces it.
                showNotification(pushMessage.getFrom(), pushMessage.getTitle(), pushMessage.getText(), pushMessage.getGoto(), false, false);
                break;
            case ASSIST:
                // The current time in milliseconds becomes the tag, so each ASSIST gets its own
                // notification and its own PendingIntent request code, and it opens tab 2 with
                // sound.
                showNotification(System.currentTimeMillis() + "", pushMessage.getTitle(), pushMessage.getText(), pushMessage.getGoto(), true, true);
                break;
            default:
                break;
        }
    }

}
