/*
 * Builds the adapter and stores the given context in the injected context field that rows are
 * created from.
 */
package com.ralvimex.message.msg;

import android.content.Context;

public final class MsgAdapter_ extends MsgAdapter {

    private Context context_;

    private MsgAdapter_(Context context) {
        context_ = context;
        this.context = context_;
    }

    public static MsgAdapter_ create(Context context) {
        return new MsgAdapter_(context);
    }


}
