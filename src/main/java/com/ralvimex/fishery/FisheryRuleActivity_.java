/*
 * Binds the fishery rule screen and fetches what it shows. onCreate copies the rule user id from
 * the extras before the superclass runs, then sets the layout, which fires onViewChanged through
 * this instance's notifier. onViewChanged binds the two text views and the back button, then sends
 * a user-info request for that id. The request's response and its error go to two listener
 * objects, each bound to this activity.
 */
package com.ralvimex.fishery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.network.ApiClient;
import com.seltadex.entity.User;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds FisheryRuleActivity's views and asks the server for the fishery's profile, whose name and
 * rules it shows.
 */
public final class FisheryRuleActivity_ extends FisheryRuleActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Current only during super.onCreate; setContentView fires it to run onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static FisheryRuleActivityBuilder intent(Context context) {
        return new FisheryRuleActivityBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle extras = getIntent().getExtras();
        // ruleUserId is set only when the key is present; otherwise the field keeps its default,
        // and the request below carries that default.
        if (extras != null && extras.containsKey("ruleUserId")) {
            ruleUserId = extras.getString("ruleUserId");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, so onViewChanged runs here.
        setContentView(R.layout.activity_fishrey_rule);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Every setContentView form notifies, so binding happens whichever one is called.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameView = ((TextView) hasViews.findViewById(R.id.nameView));
        ruleView = ((TextView) hasViews.findViewById(R.id.ruleView));
        {
            View view = hasViews.findViewById(R.id.imageLeft);
            // The null check lets a layout without the back image still load.
            if (view != null) {
                view.setOnClickListener(new FisheryRuleBackClickListener(this));
            }
        }
        initBaseViews();
        // The new User carries only the link id and the request type; no other field is set.
        User request = new User();
        request.setU_linkid(ruleUserId);
        request.setU_req_type("6");
        // Sent after the views are bound, so nameView and ruleView already exist when either
        // listener runs.
        ApiClient.sendUserInfo(request, new RuleResponseListener(this), new RuleErrorListener(this));
    }

    public static final class FisheryRuleActivityBuilder
            extends ActivityIntentBuilder<FisheryRuleActivityBuilder> {

        public FisheryRuleActivityBuilder(Context context) {
            super(context, FisheryRuleActivity_.class);
        }

        /**
         * Stored under "ruleUserId", the key onCreate reads.
         */
        public FisheryRuleActivityBuilder setULinkId(String ruleUserId) {
            return super.extra("ruleUserId", ruleUserId);
        }

        @Override
        public void startForResult(int requestCode) {
            // Without an Activity context the intent goes out through startActivity, requestCode
            // is ignored and no result comes back.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
