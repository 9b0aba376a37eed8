package com.ralvimex.user;

import android.widget.CompoundButton;

/**
 * Calls the activity's markModified() on every checked change, whether the button became checked or
 * unchecked.
 */
final class UserEditFirstToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    UserEditFirstToggleListener(UserEditActivity_ useractivity_)
    {
        super();
        activity = useractivity_;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        activity.markModified();
    }

    final UserEditActivity_ activity;
}
