package com.ralvimex.mine;

import android.view.View;

/**
 * Sends clicks to the activity's onSecondItemClicked.
 */
final class AboutSecondClickListener
    implements View.OnClickListener
{
    final AboutActivity_ activity;

    AboutSecondClickListener(AboutActivity_ aboutActivity)
    {
        this.activity = aboutActivity;
    }

    public final void onClick(View view)
    {
        this.activity.onSecondItemClicked();
    }
}
