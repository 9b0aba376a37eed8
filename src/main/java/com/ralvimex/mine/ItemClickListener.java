/*
 * Set on a user row's item view. It forwards clicks to openUserHome, which opens the home screen
 * for the row's linkId.
 */
package com.ralvimex.mine;

import android.view.View;

final class ItemClickListener
    implements View.OnClickListener
{
    final UserConcernItemInflater item;

    ItemClickListener(UserConcernItemInflater userConcernItem)
    {
        this.item = userConcernItem;
    }

    public final void onClick(View view)
    {
        this.item.openUserHome();
    }
}
