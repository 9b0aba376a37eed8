/*
 * Click listener that forwards any click to the static onMenuOneClicked, reached through the
 * AddFriendsActivity_ type rather than through an instance.
 */
package com.ralvimex.mine;

import android.view.View;

final class AddFriendsMenuOneClickListener
    implements View.OnClickListener
{
    final AddFriendsActivity_ activity;

    AddFriendsMenuOneClickListener(AddFriendsActivity_ addFriendsActivity)
    {
        this.activity = addFriendsActivity;
    }

    public final void onClick(View view)
    {
        AddFriendsActivity_.onMenuOneClicked();
    }
}
