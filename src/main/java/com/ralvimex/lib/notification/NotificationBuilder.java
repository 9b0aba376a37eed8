package com.ralvimex.lib.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/** Fills a status-bar notification from public fields; it cancels itself when tapped. */
public class NotificationBuilder {
    public int smallIcon;
    public Bitmap largeIcon;
    public CharSequence ticker;
    public CharSequence title;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    private final Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public Notification build() {
        return new Notification.Builder(context)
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
