/*
 * Creates StoreAdapter instances and fills the activity field from the given context. When the
 * context is not an Activity, the field stays null and a warning is logged.
 */
package com.ralvimex.store;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class StoreAdapter_ extends StoreAdapter {
    private Context context;

    private StoreAdapter_(Context context) {
        this.context = context;
        if (this.context instanceof Activity) {
            activity = ((Activity) this.context);
        } else {
            Log.w("StoreAdapter_", "Due to Context class "
                    + this.context.getClass().getSimpleName()
                    + ", the @RootContext Activity won't be populated");
        }
    }

    public static StoreAdapter_ create(Context context) {
        return new StoreAdapter_(context);
    }
}
