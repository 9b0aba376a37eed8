/*
 * Success side of getUserInfo's server lookup: stores the returned User in UserDb so later lookups
 * for that id are answered locally.
 */
package com.ralvimex.im;

import com.android.volley.Response;
import com.seltadex.entity.User;

final class UserInfoResponseListener implements Response.Listener {
    final RongImManager rongImManager;

    UserInfoResponseListener(RongImManager manager) {
        this.rongImManager = manager;
    }

    @Override
    public final void onResponse(Object o) {
        User user = (User) o;
        RongImManager.saveUserToDb(user);
    }
}
