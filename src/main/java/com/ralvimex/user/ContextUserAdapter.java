/*
 * Builds a UserAdapter from any Context through create. The activity field used to build row views
 * is set only when the context is an Activity; otherwise a warning is logged and the field stays
 * unset.
 */
package com.ralvimex.user;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class ContextUserAdapter extends UserAdapter {

    private Context context;

    private ContextUserAdapter(Context context) {
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) this.context;
        } else {
            Log.w("UserAdapter_", "Due to Context class " + this.context.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }

    public static ContextUserAdapter create(Context context) {
        return new ContextUserAdapter(context);
    }

}
