/*
 * Creates the message notifier for a Context, setting the context and the NotificationManager from
 * its notification service, both of which notifyMessage uses.
 */
package com.ralvimex.service;

import android.app.NotificationManager;
import android.content.Context;

public final class MessageNotifier_ extends MessageNotifier {

    private Context context_;

    MessageNotifier_(Context context) {
        context_ = context;
        notificationManager = ((NotificationManager) context_.getSystemService(Context.NOTIFICATION_SERVICE));
        this.context = context_;
    }
}
