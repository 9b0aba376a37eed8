/*
 * Binds the user-message list screen and starts its first load. onCreate swaps in this instance's
 * notifier, creates the adapter and copies the intent extras before the superclass runs, then sets
 * the layout. Setting the layout fires onViewChanged, which binds the list views, registers for
 * events and makes this activity the refresh and load-more handler. onViewChanged ends with an
 * automatic refresh. The builder writes the extras that readIntentExtras reads back.
 */
package com.ralvimex.fishery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.usermsg.UserMsgAdapter_;
import com.ralvimex.util.EventBusHelper;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds FisheryMsgActivity's views and extras; the list loads as soon as the views exist.
 */
public final class FisheryMsgActivity_ extends FisheryMsgActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance and current only during super.onCreate; setContentView fires it to
     * run onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static FisheryMsgActivityBuilder intent(Context context) {
        return new FisheryMsgActivityBuilder(context);
    }

    /**
     * A field is overwritten only when its key is present, so missing keys, or no extras at all,
     * leave the superclass defaults in place.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("useUserScope")) {
                useUserScope = extras.getBoolean("useUserScope");
            }
            if (extras.containsKey("extraUserId")) {
                extraUserId = extras.getString("extraUserId");
            }
            if (extras.containsKey("extraType")) {
                extraType = extras.getString("extraType");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter and the extras are set before super.onCreate, so both exist when the
        // superclass and onViewChanged use them.
        msgAdapter = UserMsgAdapter_.newInstance(this);
        readIntentExtras();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored; the override still fires this instance's
        // notifier, so the views are bound here.
        setContentView(R.layout.activity_layout_usermsg);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView form notifies, so binding happens whichever one is called.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emptyView = ((TextView) hasViews.findViewById(R.id.emptyView));
        refreshLayout = ((PtrClassicFrameLayout) hasViews.findViewById(R.id.refreshLayout));
        loadMoreContainer = ((LoadMoreListViewContainer) hasViews.findViewById(R.id.loadMoreContainer));
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        {
            View view = hasViews.findViewById(R.id.imageLeft);
            // The null check lets a layout without the back image still load.
            if (view != null) {
                view.setOnClickListener(new FisheryMsgBackClickListener(this));
            }
        }
        // Event registration comes before the list setup and the first refresh.
        EventBusHelper.register(this);
        initBaseViews();
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // With this activity as the handler, a pull, or the automatic refresh at the end, calls
        // back into it.
        refreshLayout.setPtrHandler(this);
        loadMoreContainer.useDefaultFooter();
        // Load-more shows the library's default footer and calls back into this activity when more
        // rows are requested.
        loadMoreContainer.setLoadMoreHandler(this);
        // The empty view replaces the list on screen while the adapter has no rows.
        listView.setEmptyView(emptyView);
        listView.setAdapter(msgAdapter);
        // Starts a refresh at once, so the first page loads without the user pulling.
        refreshLayout.autoRefresh(true);
    }

    public static final class FisheryMsgActivityBuilder
            extends ActivityIntentBuilder<FisheryMsgActivityBuilder> {

        public FisheryMsgActivityBuilder(Context context) {
            super(context, FisheryMsgActivity_.class);
        }

        /** The notification's title; the screen keeps its own. */
        public FisheryMsgActivityBuilder title(String title) {
            return super.extra("title", title);
        }

        /** Lists the pushes stored on the phone instead of the server's posts. */
        public FisheryMsgActivityBuilder fromNotification() {
            return super.extra("useUserScope", true);
        }

        /**
         * Stored under "extraType", the key readIntentExtras copies into extraType.
         */
        public FisheryMsgActivityBuilder msgType(String msgType) {
            return super.extra("extraType", msgType);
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
