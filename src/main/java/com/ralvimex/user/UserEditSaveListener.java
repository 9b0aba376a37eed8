package com.ralvimex.user;

import android.view.View;

/**
 * Forwards every click on its view to the activity's saveUser(), ignoring which view was clicked.
 */
final class UserEditSaveListener
    implements View.OnClickListener
{

    UserEditSaveListener(UserEditActivity_ activity)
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
