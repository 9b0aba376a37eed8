package com.ralvimex.user;

import android.view.View;

/**
 * Forwards every click on its view to the activity's editPhone(), ignoring the clicked view.
 */
final class UserEditPhoneListener
    implements View.OnClickListener
{

    UserEditPhoneListener(UserEditActivity_ useractivity_)
    {
        super();
        activity = useractivity_;
    }

    @Override
    public final void onClick(View view)
    {
        activity.editPhone();
    }

    final UserEditActivity_ activity;
}
