/*
 * Set on the third environment star check box by the score screen; forwards each click, with the
 * clicked view, to onClickEnvironmentStar.
 */
package com.ralvimex.fishery;

import android.view.View;

final class EnvironmentStar3Listener
    implements View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    EnvironmentStar3Listener(FisheryScoreActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onClickEnvironmentStar(view);
    }
}
