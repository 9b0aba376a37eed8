package com.ralvimex.user;

import android.widget.CompoundButton;

/**
 * Calls the activity's markModified() on every checked change, whether the button became checked or
 * unchecked.
 */
final class UserEditFirstToggleListener
    implements CompoundButton.OnCheckedChangeListener
{

    UserEditFirstToggleListener(UserEditActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.markModified();
    }

    final UserEditActivity_ activity;
}
