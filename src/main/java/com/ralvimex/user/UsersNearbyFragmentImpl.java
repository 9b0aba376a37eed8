/*
 * Extends the nearby-users fragment with view lookup, view binding and background saving. onCreate
 * makes this fragment's own notifier current, registers the fragment on it and restores the
 * previous notifier afterwards. onViewCreated then fires onViewChanged, which finds the views,
 * subscribes to events, wires the refresh and load-more handlers and starts an automatic refresh.
 * saveUsers is overridden to run the inherited save through UsersNearbyBackgroundTask.
 */
package com.ralvimex.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.seltadex.entity.User;
import com.melnykov.fab.FloatingActionButton;
import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UsersNearbyFragmentImpl extends UsersNearbyFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view from onCreateView; it is null before that and after onDestroyView.
     */
    private View contentView_;

    public static UsersNearbyFragmentBuilder builder() {
        return new UsersNearbyFragmentBuilder();
    }

    @Override
    public final View findViewById(int id) {
        if (contentView_ == null) {
            // Without a content view, any lookup returns null rather than failing.
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The swap lasts only for super.onCreate, so any registrations made meanwhile land on this
        // fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is created before super.onCreate, so it already exists during that call.
        this.adapter = ContextUserAdapter.create(getActivity());
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final android.view.ViewGroup viewGroup, final Bundle savedInstanceState) {
        contentView_ = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the layout itself when the superclass supplies no view.
            contentView_ = layoutInflater.inflate(R.layout.fragment_users_nearby, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public final void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        ptrFrame = ((PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame));
        loadMoreContainer = ((LoadMoreListViewContainer) hasViews.findViewById(R.id.moreContainer));
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        floatingButton = ((FloatingActionButton) hasViews.findViewById(R.id.fab));
        if (floatingButton != null) {
            floatingButton.setOnClickListener(new UsersNearbyMapListener(this));
        }
        // Subscribes the onEvent handlers; onDestroy unregisters them.
        EventBusHelper.register(this);
        AbsListView.OnScrollListener scrollListener = null;
        // Only type "4" keeps the floating button and links it to list scrolling; every other type
        // hides it.
        if ("4".equals(userType)) {
            scrollListener = floatingButton.getAttachedListViewOnScrollListener(listView);
        } else {
            floatingButton.setVisibility(View.GONE);
        }
        // Makes the first response, from the automatic refresh below, clear the list and end the
        // refresh indicator.
        refreshing = true;
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(this);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);
        if (scrollListener != null) {
            loadMoreContainer.setOnScrollListener(scrollListener);
        }
        listView.setAdapter(adapter);
        // Starts a refresh as if the list were pulled, which leads to onRefreshBegin and the first
        // request.
        ptrFrame.autoRefresh(true);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calling this after the superclass's onViewCreated means the content view exists when
        // onViewChanged looks up the views.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public final static class UsersNearbyFragmentBuilder extends FragmentBuilder {

        public final UsersNearbyFragment createFragment() {
            UsersNearbyFragmentImpl fragment_ = new UsersNearbyFragmentImpl();
            // Each fragment built receives the builder's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        @Override
        public final Object build() {
            return createFragment();
        }
    }

    @Override
    public final void saveUsers(final java.util.List<User> users) {
        // Empty id and serial; the save is queued on the executor instead of running on the
        // calling thread.
        UsersNearbyBackgroundTask task_ = new UsersNearbyBackgroundTask(this, "", "", users);
        BackgroundExecutor.execute(task_);
    }

    // lets the background task run the inherited implementation
    void callSuperSaveUsers(List users) {
        super.saveUsers(users);
    }
}
