/*
 * Forwards back-button clicks on the recovery screen to FindPwdActivity.onBackClick, which
 * finishes that activity.
 */
package com.ralvimex.login;

import android.view.View;

final class FindPwdBackClickListener
    implements View.OnClickListener
{

    private final FindPwdActivity_ activity;

    FindPwdBackClickListener(FindPwdActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClick();
    }

}
