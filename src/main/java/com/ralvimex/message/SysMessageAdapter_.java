/*
 * Builds the adapter through create(), storing the given Context in its own field and in the
 * adapter's context.
 */
package com.ralvimex.message;

import android.content.Context;

public final class SysMessageAdapter_ extends SysMessageAdapter {

    private Context context_;

    private SysMessageAdapter_(Context context) {
        context_ = context;
        this.context = context_;
    }

    public static SysMessageAdapter_ create(Context context) {
        return new SysMessageAdapter_(context);
    }
}
