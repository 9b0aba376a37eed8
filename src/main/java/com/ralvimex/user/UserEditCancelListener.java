package com.ralvimex.user;

import android.view.View;

/**
 * Forwards every click on its view to the activity's onBackClick(), ignoring the clicked view.
 */
final class UserEditCancelListener
    implements View.OnClickListener
{

    UserEditCancelListener(UserEditActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onBackClick();
    }

    final UserEditActivity_ activity;
}
