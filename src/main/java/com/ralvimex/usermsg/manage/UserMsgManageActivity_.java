/*
 * Runs the notice management list. onCreate creates the list adapter and reads the extras before
 * the layout is set. Setting the layout then fires onViewChanged, which binds the refresh frame,
 * list and load-more container, wires back and send, registers for events and starts a refresh at
 * once. The activity itself is the pull-to-refresh and load-more handler, so list loading runs
 * through its own callbacks.
 */
package com.ralvimex.usermsg.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * "渔讯管理": the notices of one user, by link id, with pull to refresh and load more.
 */
public final class UserMsgManageActivity_ extends UserMsgManageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Reached through intentBuilder(context). It sets only the "userId" extra, so "fishery" keeps
     * its default unless it is added separately.
     */
    public static final class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
    {

        public IntentBuilder(Context context)
        {
            super(context, UserMsgManageActivity_.class);
        }

        /** The link id whose notices are listed; the screen keeps it in userId. */
        public final IntentBuilder withLinkId(String linkId)
        {
            return super.extra("userId", linkId);
        }

        @Override
        public final void startForResult(int requestCode)
        {
            // Only an Activity can get a result back; otherwise the list is started plainly and
            // the request code is dropped.
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
        }
    }

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder intentBuilder(Context context)
    {
        return new IntentBuilder(context);
    }

    private void init_(Bundle bundle)
    {
        // Registrations between the swap and the restore, this activity's included, attach to this
        // screen's notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before the layout so onViewChanged can attach it to the list.
        userMsgAdapter = ContextUserMsgAdapter.create(this);
        loadExtras();
        // Must come before super.onCreate and setContentView, because features cannot be requested
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void loadExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // Each key is read only when present, so a missing key leaves its field unchanged.
            if (bundle.containsKey("fishery"))
            {
                fishery = bundle.getBoolean("fishery");
            }
            if (bundle.containsKey("userId"))
            {
                userId = bundle.getString("userId");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        init_(bundle);
        // Setting the layout notifies the notifier, which runs onViewChanged.
        setContentView(R.layout.activity_usermsg_manage);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        refreshLayout = (PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame);
        listView = (ListView) hasViews.findViewById(R.id.listView);
        loadMoreContainer = (LoadMoreListViewContainer) hasViews.findViewById(R.id.moreContainer);
        View view = hasViews.findViewById(R.id.back);
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    onBackClick();
                }
            });
        }
        view = hasViews.findViewById(R.id.send);
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    onSendClick();
                }
            });
        }
        // Event registration comes before autoRefresh below, so the screen is already listening
        // when its first load begins.
        EventBusHelper.register(this);
        initBaseViews();
        // Ties the last-refresh time label to this screen and makes this activity the handler that
        // performs refreshes.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(this);
        // Attached before autoRefresh, so the adapter is in place when the first load runs.
        listView.setAdapter(userMsgAdapter);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);
        // Runs last, once the list, adapter and load-more handler are wired, so the screen loads
        // its first page on opening without a pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Reloads both extras from the new intent; the list is not refreshed here.
        loadExtras();
    }
}
