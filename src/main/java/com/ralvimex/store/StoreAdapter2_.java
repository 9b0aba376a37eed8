package com.ralvimex.store;

import android.content.Context;

/**
 * Creates the adapter with the context it is given.
 */
public final class StoreAdapter2_ extends StoreAdapter2 {

    private Context context_;

    private StoreAdapter2_(Context context) {
        context_ = context;
        // Copied into the injected context field that the parent class uses.
        this.context = context_;
    }

    public static StoreAdapter2_ create(Context context) {
        return new StoreAdapter2_(context);
    }

}
