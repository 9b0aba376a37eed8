/*
 * Builds a status-bar notification from the public fields, which callers set before calling build.
 * On Android 8 and later, build first makes sure the "messages" channel exists and attaches the
 * notification to it. It stamps the current time, uses the default sound, vibration and lights,
 * and the notification cancels itself when tapped.
 */
package com.ralvimex.lib.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/** Fills a status-bar notification from public fields; it cancels itself when tapped. */
public class NotificationBuilder {
    public int smallIcon;
    public Bitmap largeIcon;
    public CharSequence ticker;
    public CharSequence title;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    /**
     * Every notification from this class goes to this one channel id.
     */
    private static final String CHANNEL = "messages";
    private final Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public Notification build() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 shows a notification only on a channel.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not make a duplicate, so calling
            // this on every build is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Fields left unset go in as null; for example, a null largeIcon shows no large icon.
        return builder
                .setSmallIcon(smallIcon)
                .setLargeIcon(largeIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build();
    }
}
