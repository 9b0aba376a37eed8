/*
 * Holds one AboutActivity_ for its whole life and ignores which view was clicked, so any view it
 * is set on triggers the feedback handler.
 */
package com.ralvimex.mine;

import android.view.View;

/**
 * Sends clicks to the activity's onFeedbackClicked.
 */
final class AboutFeedbackClickListener
    implements View.OnClickListener
{
    final AboutActivity_ activity;

    AboutFeedbackClickListener(AboutActivity_ aboutActivity)
    {
        this.activity = aboutActivity;
    }

    public final void onClick(View view)
    {
        this.activity.onFeedbackClicked();
    }
}
