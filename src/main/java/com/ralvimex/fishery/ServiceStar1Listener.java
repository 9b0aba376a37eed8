package com.ralvimex.fishery;

import android.view.View;

/**
 * Routes clicks on service star 1 to the activity's shared service-star handler.
 */
final class ServiceStar1Listener
    implements android.view.View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    ServiceStar1Listener(FisheryScoreActivity_ fisheryscoreactivity_)
    {
        activity = fisheryscoreactivity_;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onClickServiceStar(view);
    }
}
