package com.ralvimex.user;

import android.view.View;

/**
 * Forwards every click on its view to the activity's saveUser(), ignoring the clicked view.
 */
final class UserEditVerifyListener
    implements View.OnClickListener
{

    UserEditVerifyListener(UserEditActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.saveUser();
    }

    final UserEditActivity_ activity;
}
