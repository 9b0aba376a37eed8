/*
 * Alert-view item callback that finishes the held AddFriendsActivity on any item click. Neither
 * the item nor its position changes the outcome.
 */
package com.ralvimex.mine;

import com.bigkoo.alertview.OnItemClickListener;

final class AddFriendsFinishListener
    implements OnItemClickListener
{
    final AddFriendsActivity activity;

    AddFriendsFinishListener(AddFriendsActivity addFriendsActivity)
    {
        this.activity = addFriendsActivity;
    }

    public final void onItemClick(Object item, int position)
    {
        this.activity.finish();
    }
}
