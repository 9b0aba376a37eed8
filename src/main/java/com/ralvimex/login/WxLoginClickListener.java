/*
 * Forwards clicks on btn_wx_login to the static LoginActivity.onWxLoginClick handler.
 */
package com.ralvimex.login;

import android.view.View;

final class WxLoginClickListener
    implements View.OnClickListener
{

    private final LoginActivity_ activity;

    WxLoginClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onWxLoginClick();
    }

}
