package com.ralvimex.fishery;

import android.view.View;

/**
 * Routes environment star 2 clicks to the shared environment handler with the clicked view.
 */
final class EnvironmentStar2Listener
    implements android.view.View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    EnvironmentStar2Listener(FisheryScoreActivity_ fisheryscoreactivity_)
    {
        activity = fisheryscoreactivity_;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onClickEnvironmentStar(view);
    }
}
