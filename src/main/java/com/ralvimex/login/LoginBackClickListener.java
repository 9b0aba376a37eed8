/*
 * Forwards back-button clicks to LoginActivity.onBackClick, which hides the keyboard and then
 * finishes the login screen.
 */
package com.ralvimex.login;

import android.view.View;

final class LoginBackClickListener
    implements View.OnClickListener
{

    private final LoginActivity_ activity;

    LoginBackClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClick();
    }

}
