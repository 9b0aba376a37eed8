/*
 * Forwards clicks to onSearchClicked of the held AddFriendsActivity_, which opens the search
 * screen with a fixed search type, fixed user types and a fixed hint.
 */
package com.ralvimex.mine;

import android.view.View;

final class AddFriendsSearchClickListener
    implements View.OnClickListener
{
    final AddFriendsActivity_ activity;

    AddFriendsSearchClickListener(AddFriendsActivity_ addFriendsActivity)
    {
        this.activity = addFriendsActivity;
    }

    public final void onClick(View view)
    {
        this.activity.onSearchClicked();
    }
}
