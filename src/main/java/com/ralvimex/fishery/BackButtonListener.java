/*
 * Set on the back button by FisheryScoreActivity_; forwards each click, with the clicked view, to
 * the activity's onClickBtnBack.
 */
package com.ralvimex.fishery;

import android.view.View;

final class BackButtonListener
    implements View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    BackButtonListener(FisheryScoreActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onClickBtnBack(view);
    }
}
