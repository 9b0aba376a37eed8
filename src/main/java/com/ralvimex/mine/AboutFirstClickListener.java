package com.ralvimex.mine;

import android.view.View;

/**
 * Sends clicks to the activity's onFirstItemClicked.
 */
final class AboutFirstClickListener
    implements View.OnClickListener
{
    final AboutActivity_ activity;

    AboutFirstClickListener(AboutActivity_ aboutActivity)
    {
        this.activity = aboutActivity;
    }

    public final void onClick(View view)
    {
        this.activity.onFirstItemClicked();
    }
}
