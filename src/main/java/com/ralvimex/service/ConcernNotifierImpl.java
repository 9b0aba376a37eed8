/*
 * Builds a ConcernNotifier bound to a Context, filling the inherited notificationManager and
 * context fields before any event is handled.
 */
package com.ralvimex.service;

import android.app.NotificationManager;
import android.content.Context;

public final class ConcernNotifierImpl extends ConcernNotifier {
    private Context context_;

    ConcernNotifierImpl(Context context) {
        context_ = context;
        notificationManager = ((NotificationManager) context_.getSystemService(Context.NOTIFICATION_SERVICE));
        this.context = context_;
    }
}
