/*
 * Forwards any click to onBackClicked of the held FeedbackActivity_, which finishes the feedback
 * form.
 */
package com.ralvimex.mine;

import android.view.View;

final class FeedbackBackClickListener
    implements View.OnClickListener
{
    final FeedbackActivity_ activity;

    FeedbackBackClickListener(FeedbackActivity_ feedbackActivity)
    {
        this.activity = feedbackActivity;
    }

    public final void onClick(View view)
    {
        this.activity.onBackClicked();
    }
}
