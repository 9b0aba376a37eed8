/*
 * Set on the unfocus button in UserConcernItemInflater.onViewChanged. It forwards clicks to
 * onUnfocusClicked, which asks for confirmation before anything is sent.
 */
package com.ralvimex.mine;

import android.view.View;

final class UnfocusClickListener
    implements View.OnClickListener
{
    final UserConcernItemInflater item;

    UnfocusClickListener(UserConcernItemInflater userConcernItem)
    {
        this.item = userConcernItem;
    }

    public final void onClick(View view)
    {
        this.item.onUnfocusClicked();
    }
}
