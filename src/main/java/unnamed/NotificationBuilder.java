/*
 * Collects notification settings in fields and applies them all to a NotificationCompat.Builder in
 * build(). The defaults are: when is the construction time, the channel is "1", the stream is the
 * notification stream, number is -1 and defaults is an unset sentinel. Flags are kept in this
 * class's own bitmask, which replaces the built notification's flags. FLAG_SHOW_LIGHTS is then
 * added when both LED times are non-zero or when defaults include lights.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talvetra.mmutil.DeviceInfo;

public class NotificationBuilder {
    /**
     * ChatNotifier registers its channel under this same id and name.
     */
    public static final String CHANNEL_ID = "1";
    public static final String CHANNEL_NAME = "channelOne";

    /**
     * A sentinel meaning setDefaults was never called. build passes defaults on only when the
     * value differs from it.
     */
    private static final int DEFAULTS_UNSET = -55;

    private long[] vibrate;
    private CharSequence ticker, text, title;
    private PendingIntent contentIntent;
    private Bitmap largeIcon;
    private Context context;
    private Uri sound;
    private String channelId;
    private NotificationCompat.Builder builder;
    /**
     * streamType has no setter in this class, so it stays at the notification stream set in the
     * constructor.
     */
    private int ledArgb, ledOnMs, ledOffMs, flags, streamType, defaults = DEFAULTS_UNSET, number = -1, smallIcon;
    private long when;

    public NotificationBuilder(Context context) {
        this.context = context;
        when = System.currentTimeMillis();
        channelId = CHANNEL_ID;
        streamType = AudioManager.STREAM_NOTIFICATION;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public NotificationBuilder setWhen(long when) {
        this.when = when;
        return this;
    }

    public NotificationBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public NotificationBuilder setNumber(int number) {
        this.number = number;
        return this;
    }

    public NotificationBuilder setTicker(CharSequence ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public NotificationBuilder setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public NotificationBuilder setVibrate(long[] vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public NotificationBuilder setLights(int argb, int onMs, int offMs) {
        ledArgb = argb;
        ledOnMs = onMs;
        ledOffMs = offMs;
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        return setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
    }

    public void setOngoing(boolean ongoing) {
        setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
    }

    public NotificationBuilder setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    /**
     * Setting ORs the bit in and clearing ANDs with its complement. For example, turning
     * FLAG_AUTO_CANCEL on and then off restores the earlier flags.
     */
    private NotificationBuilder setFlag(int flag, boolean set) {
        if (set) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
        return this;
    }

    @SuppressLint("NewApi")
    public Notification build() {
        // The compat builder is made once and reused, so values from an earlier build remain
        // unless they are overwritten. On O and later, channelId is reapplied below.
        if (builder == null) {
            builder = new NotificationCompat.Builder(context, channelId);
        }
        builder.setWhen(when);
        builder.setNumber(number);
        builder.setContentIntent(contentIntent);
        builder.setTicker(ticker);
        builder.setLargeIcon(largeIcon);
        builder.setSound(sound, streamType);
        builder.setVibrate(vibrate);
        builder.setLights(ledArgb, ledOnMs, ledOffMs);
        if (defaults != DEFAULTS_UNSET) {
            builder.setDefaults(defaults);
        }
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(smallIcon);
        if (DeviceInfo.isJellyBeanOrLater()) {
            // Big-text style shows the full text when the notification is expanded.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(text);
            builder.setStyle(bigTextStyle);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }
        Notification notification = null;
        if (DeviceInfo.isJellyBeanOrLater()) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // Assigning rather than OR-ing replaces whatever flags the compat builder computed with
        // this class's flags.
        notification.flags = flags;
        if (ledOnMs != 0 && ledOffMs != 0) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        // The sentinel -55 has the DEFAULT_LIGHTS bit (value 4) clear, so an unset defaults value
        // never adds the light flag.
        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        return notification;
    }
}
