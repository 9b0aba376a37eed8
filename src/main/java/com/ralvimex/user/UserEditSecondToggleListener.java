package com.ralvimex.user;

import android.widget.CompoundButton;

/**
 * Calls the activity's markModified() on every checked change, whether the button became checked or
 * unchecked.
 */
final class UserEditSecondToggleListener
    implements CompoundButton.OnCheckedChangeListener
{

    UserEditSecondToggleListener(UserEditActivity_ activity)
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
