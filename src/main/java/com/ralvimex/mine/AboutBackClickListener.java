/*
 * Holds one AboutActivity_ for its whole life and ignores which view was clicked, so any view it
 * is attached to triggers the back handler.
 */
package com.ralvimex.mine;

import android.view.View;

/**
 * Sends clicks to the activity's onBackClicked.
 */
final class AboutBackClickListener
    implements View.OnClickListener
{
    final AboutActivity_ activity;

    AboutBackClickListener(AboutActivity_ aboutActivity)
    {
        this.activity = aboutActivity;
    }

    public final void onClick(View view)
    {
        this.activity.onBackClicked();
    }
}
