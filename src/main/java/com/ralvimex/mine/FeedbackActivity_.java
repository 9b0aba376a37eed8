/*
 * Subclass of FeedbackActivity that inflates the feedback layout, binds the comment and contact
 * fields and attaches the back and submit listeners before running initBaseViews. Binding happens
 * in onViewChanged, which the overridden setContentView triggers right after inflation.
 */
package com.ralvimex.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the two fields and the back and submit buttons.
 */
public final class FeedbackActivity_ extends FeedbackActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FeedbackIntentBuilder intent(Context context) {
        return new FeedbackIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, this instance's notifier is current and has this activity
        // registered; afterwards the earlier notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Requested ahead of setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_setting_feedback);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        commentEdit = (EditText) hasViews.findViewById(R.id.commentEdit);
        contactEdit = (EditText) hasViews.findViewById(R.id.contactEdit);
        // Both buttons are optional: a missing id yields null and no listener is set. The two
        // EditTexts are still assigned when absent, as null.
        View back = hasViews.findViewById(R.id.icon);
        if (back != null) {
            back.setOnClickListener(new FeedbackBackClickListener(this));
        }
        View submit = hasViews.findViewById(R.id.submit);
        if (submit != null) {
            submit.setOnClickListener(new FeedbackSubmitClickListener(this));
        }
        initBaseViews();
    }

    public static final class FeedbackIntentBuilder extends ActivityIntentBuilder<FeedbackIntentBuilder> {

        FeedbackIntentBuilder(Context context) {
            super(context, FeedbackActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // With an Activity context the result comes back to that Activity; any other context
            // starts the intent without requestCode or options.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
