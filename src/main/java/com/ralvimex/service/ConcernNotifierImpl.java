package com.ralvimex.service;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Supplies the context and notification manager that the parent class's methods use.
 */
public final class ConcernNotifierImpl extends ConcernNotifier {
    private Context context10;

    ConcernNotifierImpl(Context context) {
        context10 = context;
        // Must run before any event arrives, because notifyMessage relies on this manager.
        notificationManager = ((NotificationManager) context10.getSystemService("notification"));
        this.context = context10;
    }
}
