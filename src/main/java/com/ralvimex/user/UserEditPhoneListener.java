/*
 * Forwards every click on its view to the activity's editPhone(), ignoring which view was clicked,
 * so one listener can serve any view.
 */
package com.ralvimex.user;

import android.view.View;

final class UserEditPhoneListener
    implements View.OnClickListener
{

    UserEditPhoneListener(UserEditActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.editPhone();
    }

    final UserEditActivity_ activity;
}
