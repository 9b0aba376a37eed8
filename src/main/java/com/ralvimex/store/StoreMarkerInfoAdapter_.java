/*
 * Creates the adapter for a given context and stores that context in the inherited field that
 * createInfoView and onInfoWindowClick use.
 */
package com.ralvimex.store;

import android.content.Context;

public final class StoreMarkerInfoAdapter_ extends StoreMarkerInfoAdapter {

    private Context context_;

    private StoreMarkerInfoAdapter_(Context context) {
        context_ = context;
        this.context = context_;
    }

    public static StoreMarkerInfoAdapter_ create(Context context) {
        return new StoreMarkerInfoAdapter_(context);
    }

}
