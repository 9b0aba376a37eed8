/*
 * Set on the submit button by the score screen; each click calls onSubmitClick, and the clicked
 * view is not passed on.
 */
package com.ralvimex.fishery;

import android.view.View;

final class SubmitButtonListener
    implements View.OnClickListener
{

    final FisheryScoreActivity_ activity;

    SubmitButtonListener(FisheryScoreActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onSubmitClick();
    }
}
