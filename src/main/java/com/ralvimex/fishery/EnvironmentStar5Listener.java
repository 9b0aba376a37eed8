package com.ralvimex.fishery;

import android.view.View;

/**
 * Routes environment star 5 clicks to the shared handler, passing the clicked view.
 */
final class EnvironmentStar5Listener
    implements View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    EnvironmentStar5Listener(FisheryScoreActivity_ activity)
    {
        this.activity = activity;
    }

    /**
     * Every click is forwarded; this listener does no filtering of its own.
     */
    @Override
    public final void onClick(View view)
    {
        activity.onClickEnvironmentStar(view);
    }
}
