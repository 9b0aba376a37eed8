package com.ralvimex.fishery;

import android.view.View;

/**
 * Routes price star 3 clicks to the shared price handler, passing the clicked view.
 */
final class PriceStar3Listener
    implements android.view.View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    PriceStar3Listener(FisheryScoreActivity_ fisheryscoreactivity_)
    {
        activity = fisheryscoreactivity_;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onClickPriceStar(view);
    }
}
