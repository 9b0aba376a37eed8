/*
 * Builds a UserMsgAdapter from any Context through the static create method, starting with an
 * empty ArrayList of messages.
 */
package com.ralvimex.usermsg.manage;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public final class ContextUserMsgAdapter extends UserMsgAdapter {

    private Context context;

    private ContextUserMsgAdapter(Context context) {
        this.context = context;
        // Only an Activity context fills activity; any other context leaves it null and logs a
        // warning, and getView later passes that null on when it creates rows.
        if ((this.context instanceof Activity)) {
            this.activity = ((Activity) this.context);
        } else {
            Log.w("UserMsgManageAdapter_","Due to Context class " + this.context.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        this.messages = new ArrayList<>();
    }

    public static ContextUserMsgAdapter create(Context context) {
        return new ContextUserMsgAdapter(context);
    }

}
