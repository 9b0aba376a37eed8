package com.ralvimex.user;

import android.view.View;

/**
 * Forwards every click on its view to the activity's editNickname(), ignoring the clicked view.
 */
final class UserEditNameListener
    implements View.OnClickListener
{

    UserEditNameListener(UserEditActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.editNickname();
    }

    final UserEditActivity_ activity;
}
