/*
 * Set on the fifth service star check box by the score screen; forwards each click, with the
 * clicked view, to onClickServiceStar.
 */
package com.ralvimex.fishery;

import android.view.View;

final class ServiceStar5Listener
    implements View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    ServiceStar5Listener(FisheryScoreActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onClickServiceStar(view);
    }
}
