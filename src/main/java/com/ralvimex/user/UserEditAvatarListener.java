package com.ralvimex.user;

import android.view.View;

/**
 * Forwards every click on its view to the activity's pickPhoto(), ignoring the clicked view.
 */
final class UserEditAvatarListener
    implements View.OnClickListener
{

    UserEditAvatarListener(UserEditActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.pickPhoto();
    }

    final UserEditActivity_ activity;
}
