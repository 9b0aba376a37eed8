/*
 * Forwards clicks on btn_weibo_login to the static LoginActivity.onWeiboLoginClick handler.
 */
package com.ralvimex.login;

import android.view.View;

final class WeiboLoginClickListener
    implements View.OnClickListener
{

    private final LoginActivity_ activity;

    WeiboLoginClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onWeiboLoginClick();
    }

}
