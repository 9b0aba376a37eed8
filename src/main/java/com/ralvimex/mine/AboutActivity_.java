/*
 * Subclass of AboutActivity that inflates the about layout, binds the three contact TextViews and
 * attaches listeners to the back icon and the feedback row, then runs initBaseViews. The
 * overridden setContentView triggers onViewChanged, so binding happens right after inflation.
 */
package com.ralvimex.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the three contact lines and the two items.
 */
public final class AboutActivity_ extends AboutActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AboutIntentBuilder intent(Context context) {
        return new AboutIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Listeners registered while this notifier is current attach to this activity; the
        // previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before setContentView, because Android rejects window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_about);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        emailText = (TextView) hasViews.findViewById(R.id.emailText);
        qqGroupText = (TextView) hasViews.findViewById(R.id.qqGroupText);
        wechatIdText = (TextView) hasViews.findViewById(R.id.wechatIdText);
        View back = hasViews.findViewById(R.id.icon);
        // The back icon and the feedback row are optional: a missing id returns null and gets no
        // listener. The three TextViews are used by initBaseViews without any check.
        if (back != null) {
            back.setOnClickListener(new AboutBackClickListener(this));
        }
        View feedback = hasViews.findViewById(R.id.layout_feedback);
        if (feedback != null) {
            feedback.setOnClickListener(new AboutFeedbackClickListener(this));
        }
        initBaseViews();
    }

    public static final class AboutIntentBuilder extends ActivityIntentBuilder<AboutIntentBuilder> {

        AboutIntentBuilder(Context context) {
            super(context, AboutActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Results reach only an Activity; any other context starts the intent plainly, without
            // requestCode or lastOptions.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
