/*
 * Set on the third price star check box by the score screen; forwards each click, with the clicked
 * view, to onClickPriceStar.
 */
package com.ralvimex.fishery;

import android.view.View;

final class PriceStar3Listener
    implements View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    PriceStar3Listener(FisheryScoreActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onClickPriceStar(view);
    }
}
