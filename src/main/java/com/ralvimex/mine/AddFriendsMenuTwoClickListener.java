/*
 * Click listener that forwards any click to the static onMenuTwoClicked, reached through the
 * AddFriendsActivity_ type rather than through an instance.
 */
package com.ralvimex.mine;

import android.view.View;

final class AddFriendsMenuTwoClickListener
    implements View.OnClickListener
{
    final AddFriendsActivity_ activity;

    AddFriendsMenuTwoClickListener(AddFriendsActivity_ addFriendsActivity)
    {
        this.activity = addFriendsActivity;
    }

    public final void onClick(View view)
    {
        AddFriendsActivity_.onMenuTwoClicked();
    }
}
