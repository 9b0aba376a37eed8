package com.ralvimex.fishery;

import android.view.View;

/**
 * Routes environment star 5 clicks to the shared handler, passing the clicked view.
 */
final class EnvironmentStar5Listener
    implements android.view.View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    EnvironmentStar5Listener(FisheryScoreActivity_ fisheryscoreactivity_)
    {
        activity = fisheryscoreactivity_;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onClickEnvironmentStar(view);
    }
}
