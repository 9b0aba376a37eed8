package com.ralvimex.fishery;

import android.view.View;

/**
 * Routes total star 1 clicks to the shared handler, passing the clicked view.
 */
final class TotalStar1Listener
    implements View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    TotalStar1Listener(FisheryScoreActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Passes the clicked view on so onClickTotalStar can find its index in the row.
        activity.onClickTotalStar(view);
    }
}
