/*
 * Forwards clicks on btn_qq_login to the static LoginActivity.onQqLoginClick handler.
 */
package com.ralvimex.login;

import android.view.View;

final class QqLoginClickListener
    implements View.OnClickListener
{

    private final LoginActivity_ activity;

    QqLoginClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onQqLoginClick();
    }

}
