/*
 * Forwards register-button clicks to LoginActivity.onRegisterClick, which opens the registration
 * screen through its intent builder.
 */
package com.ralvimex.login;

import android.view.View;

final class RegisterClickListener
    implements View.OnClickListener
{

    private final LoginActivity_ activity;

    RegisterClickListener(LoginActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onRegisterClick();
    }

}
