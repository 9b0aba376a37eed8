/*
 * Alert-view dismiss callback that finishes the held AddFriendsActivity whenever the dialog is
 * dismissed, whatever item object is passed in.
 */
package com.ralvimex.mine;

import com.bigkoo.alertview.OnDismissListener;

final class AddFriendsDismissListener
    implements OnDismissListener
{
    final AddFriendsActivity activity;

    AddFriendsDismissListener(AddFriendsActivity addFriendsActivity)
    {
        this.activity = addFriendsActivity;
    }

    public final void onDismiss(Object item)
    {
        this.activity.finish();
    }
}
