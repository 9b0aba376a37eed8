/*
 * Subclass of AddFriendsActivity that creates the friend adapter, inflates the add-friends layout
 * and wires its views. The overridden setContentView triggers onViewChanged, which binds the list
 * and the refresh frame and attaches listeners to the five buttons. It then runs initBaseViews,
 * and only after that sets the adapter and makes this activity the pull-to-refresh handler. Two
 * builders start the screen, one from a Context and one from a Fragment.
 */
package com.ralvimex.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.user.ContextUserAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that injects the friend adapter and binds the list, the pull-to-refresh
 * frame, the back and search buttons and the three menu entries.
 */
public final class AddFriendsActivity_ extends AddFriendsActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AddFriendsIntentBuilder intent(Context context) {
        return new AddFriendsIntentBuilder(context, null);
    }

    /**
     * Uses the fragment's activity as the context and keeps the fragment, so a result from
     * startForResult goes to the fragment's onActivityResult.
     */
    public static AddFriendsIntentBuilder intentBuilder(Fragment fragment) {
        return new AddFriendsIntentBuilder(fragment.getActivity(), fragment);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate and before the layout, so the adapter already exists when
        // onViewChanged hands it to friendList.
        friendService = ContextUserAdapter.create(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_addfriends);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Attaches the listener only when the id is present in the inflated layout; an absent view is
     * skipped instead of failing.
     */
    private void bind(HasViews hasViews, int id, View.OnClickListener listener) {
        View view = hasViews.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        friendList = (ListView) hasViews.findViewById(R.id.friendList);
        refreshLayout = (PtrClassicFrameLayout) hasViews.findViewById(R.id.refreshLayout);
        bind(hasViews, R.id.icon, new AddFriendsBackClickListener(this));
        bind(hasViews, R.id.search, new AddFriendsSearchClickListener(this));
        bind(hasViews, R.id.add_friends_menu_one, new AddFriendsMenuOneClickListener(this));
        bind(hasViews, R.id.add_friends_menu_two, new AddFriendsMenuTwoClickListener(this));
        bind(hasViews, R.id.add_friends_menu_three, new AddFriendsMenuThreeClickListener(this));
        // initBaseViews runs before the adapter and refresh handler are attached. friendList and
        // refreshLayout are dereferenced without a null check, so the layout must contain both
        // ids.
        initBaseViews();
        friendList.setAdapter(friendService);
        refreshLayout.setPtrHandler(this);
    }

    public static final class AddFriendsIntentBuilder extends ActivityIntentBuilder<AddFriendsIntentBuilder> {

        private final Fragment fragment;

        AddFriendsIntentBuilder(Context context, Fragment fragment) {
            super(context, AddFriendsActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public final void startForResult(int requestCode) {
            // A fragment takes precedence; otherwise an Activity context gets the result, and any
            // other context just starts the intent without options.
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
