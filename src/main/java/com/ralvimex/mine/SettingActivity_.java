/*
 * Subclass that creates SettingActivity and wires its views once the layout is in place. onCreate
 * swaps in its own view-changed notifier around super.onCreate, then sets the layout. The
 * overridden setContentView fires that notifier, which runs onViewChanged. onViewChanged finds the
 * logout button, binds each row's click to a listener holding this activity, shows or hides logout
 * by the stored session and registers on the EventBus. intent and intentBuilder return builders
 * that start the screen from a context or from a fragment.
 */
package com.ralvimex.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.UserSession;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the setting rows to their handlers and registers the activity on
 * the EventBus.
 */
public final class SettingActivity_ extends SettingActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SettingIntentBuilder intent(Context context) {
        return new SettingIntentBuilder(context, null);
    }

    public static SettingIntentBuilder intentBuilder(Fragment fragment) {
        return new SettingIntentBuilder(fragment.getActivity(), fragment);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds this activity to whichever notifier is current, so
        // ours must be swapped in first. The previous notifier is put back once super.onCreate has
        // run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the swap-back; the override below notifies this activity's own
        // notifier, so the views are wired during this call.
        setContentView(R.layout.activity_setting);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means findViewById already sees the inflated
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * An id missing from the layout is skipped rather than failing, so that row is simply left
     * without a click handler.
     */
    private void bind(HasViews hasViews, int id, View.OnClickListener listener) {
        View view = hasViews.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Unlike the rows bound through bind, logoutButton is used below without a null check, so
        // the layout must contain R.id.setting_logout.
        logoutButton = (Button) hasViews.findViewById(R.id.setting_logout);
        bind(hasViews, R.id.back, new BackClickListener(this));
        bind(hasViews, R.id.layout_modify_pwd, new ModifyPwdClickListener(this));
        bind(hasViews, R.id.layout_remind, new RemindClickListener(this));
        bind(hasViews, R.id.layout_clear_cache, new ClearCacheClickListener(this));
        bind(hasViews, R.id.layout_check_update, new CheckUpdateClickListener(this));
        bind(hasViews, R.id.layout_rate_app, new RateAppClickListener(this));
        bind(hasViews, R.id.layout_add_friends, new AddFriendsClickListener(this));
        bind(hasViews, R.id.layout_about, new AboutClickListener(this));
        bind(hasViews, R.id.layout_about_us, new AboutUsClickListener(this));
        bind(hasViews, R.id.layout_feedback, new FeedbackClickListener(this));
        // The same logout view found above also gets its click listener here, through the
        // null-tolerant helper.
        bind(hasViews, R.id.setting_logout, new LogoutClickListener(this));
        initBaseViews();
        // Only a stored session can be logged out; LoginCallback events change this later.
        logoutButton.setVisibility(UserSession.isSessionStored() ? View.VISIBLE : View.INVISIBLE);
        // The EventBus registration comes after the views and logoutButton are set up.
        EventBusHelper.register(this);
    }

    public static final class SettingIntentBuilder extends ActivityIntentBuilder<SettingIntentBuilder> {

        private final Fragment fragment;

        SettingIntentBuilder(Context context, Fragment fragment) {
            super(context, SettingActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public final void startForResult(int requestCode) {
            // A builder made by intentBuilder carries the fragment, so the result goes to that
            // fragment. One made by intent has a null fragment and falls through to the context
            // cases.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
