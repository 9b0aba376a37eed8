package com.ralvimex.user;

import android.view.View;

/**
 * Forwards every click on its view to the activity's save(), ignoring which view was clicked.
 */
final class UserEditSaveListener
    implements View.OnClickListener
{

    UserEditSaveListener(UserEditActivity_ useractivity_)
    {
        super();
        activity = useractivity_;
    }

    @Override
    public final void onClick(View view)
    {
        activity.save();
    }

    final UserEditActivity_ activity;
}
