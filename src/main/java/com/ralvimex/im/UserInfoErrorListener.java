/*
 * Error side of getUserInfo's server lookup; nothing is stored, so the next lookup for that user
 * asks again.
 */
package com.ralvimex.im;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserInfoErrorListener implements Response.ErrorListener {
    final RongImManager rongImManager;

    UserInfoErrorListener(RongImManager manager) {
        this.rongImManager = manager;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {

    }
}
