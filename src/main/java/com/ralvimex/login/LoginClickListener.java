/*
 * Forwards login-button clicks to LoginActivity.onLoginClick, which validates the input and starts
 * the login request.
 */
package com.ralvimex.login;

import android.view.View;

final class LoginClickListener
    implements View.OnClickListener
{

    private final LoginActivity_ activity;

    LoginClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onLoginClick();
    }

}
