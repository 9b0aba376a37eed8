/*
 * Set on the fourth environment star check box by the score screen; forwards each click, with the
 * clicked view, to onClickEnvironmentStar.
 */
package com.ralvimex.fishery;

import android.view.View;

final class EnvironmentStar4Listener
    implements View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    EnvironmentStar4Listener(FisheryScoreActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onClickEnvironmentStar(view);
    }
}
