/*
 * Gives BackFillSync the Context and NotificationManager its notifications need, both taken from
 * the constructor's context.
 */
package com.ralvimex.service;

import android.app.NotificationManager;
import android.content.Context;

public final class BackFillSyncImpl extends BackFillSync {

    private Context context_;

    BackFillSyncImpl(Context context) {
        context_ = context;
        notificationManager = (NotificationManager) context_
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context_;
    }
}
