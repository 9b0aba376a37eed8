/*
 * Set on the focus button in UserConcernItemInflater.onViewChanged. It forwards each click to that
 * row's onFocusClicked.
 */
package com.ralvimex.mine;

import android.view.View;

final class FocusClickListener
    implements View.OnClickListener
{
    final UserConcernItemInflater item;

    FocusClickListener(UserConcernItemInflater userConcernItem)
    {
        this.item = userConcernItem;
    }

    public final void onClick(View view)
    {
        this.item.onFocusClicked();
    }
}
