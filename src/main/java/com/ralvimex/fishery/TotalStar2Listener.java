/*
 * Set on the second total star check box by the score screen; forwards each click, with the
 * clicked view, to onClickTotalStar.
 */
package com.ralvimex.fishery;

import android.view.View;

final class TotalStar2Listener
    implements View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    TotalStar2Listener(FisheryScoreActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onClickTotalStar(view);
    }
}
