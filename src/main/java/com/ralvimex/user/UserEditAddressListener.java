/*
 * Forwards every click on its view to the activity's editAddress(), ignoring which view was
 * clicked, so one listener can serve any view.
 */
package com.ralvimex.user;

import android.view.View;

final class UserEditAddressListener
    implements View.OnClickListener
{

    UserEditAddressListener(UserEditActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.editAddress();
    }

    final UserEditActivity_ activity;
}
