/*
 * Gives UmCommentSync the Context and NotificationManager it needs, both taken from the
 * constructor's context.
 */
package com.ralvimex.service;

import android.app.NotificationManager;
import android.content.Context;

public final class UmCommentSyncImpl extends UmCommentSync {

    private Context context_;

    UmCommentSyncImpl(Context context) {
        context_ = context;
        notificationManager = (NotificationManager) context_
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context_;
    }
}
