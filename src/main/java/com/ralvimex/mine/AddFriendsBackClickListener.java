/*
 * Forwards clicks on any view it is attached to to onBackClicked of the AddFriendsActivity_ given
 * at construction, which finishes the activity.
 */
package com.ralvimex.mine;

import android.view.View;

final class AddFriendsBackClickListener
    implements View.OnClickListener
{
    final AddFriendsActivity_ activity;

    AddFriendsBackClickListener(AddFriendsActivity_ addFriendsActivity)
    {
        this.activity = addFriendsActivity;
    }

    public final void onClick(View view)
    {
        this.activity.onBackClicked();
    }
}
