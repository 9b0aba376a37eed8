/*
 * Forwards clicks on the forgot-password button to LoginActivity.onForgotClick, which shows the
 * phone-or-email recovery sheet.
 */
package com.ralvimex.login;

import android.view.View;

final class ForgotPwdClickListener
    implements View.OnClickListener
{

    private final LoginActivity_ activity;

    ForgotPwdClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onForgotClick();
    }

}
