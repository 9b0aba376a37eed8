/*
 * Subclass that connects NearbyStoreFragment to its layout and views. onCreate installs a
 * view-changed notifier and creates the adapter. onCreateView inflates fragment_users_nearby when
 * the superclass supplies no view. onViewCreated then fires onViewChanged, which looks up the
 * views, attaches listeners and handlers, sets the adapter and starts an automatic refresh.
 * findViewById searches only the current content view and returns null once the view is destroyed.
 * The nested builder creates instances carrying arguments.
 */
package com.ralvimex.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.melnykov.fab.FloatingActionButton;
import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NearbyStoreFragment_ extends NearbyStoreFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static NearbyStoreFragmentBuilder builder() {
        return new NearbyStoreFragmentBuilder();
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is swapped in only for the duration of the superclass onCreate
        // and then restored, so the registration below goes to this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is created before the superclass onCreate, so it exists before any view
        // binding uses it.
        adapter = StoreAdapter_.create(getActivity());
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater
					  .inflate(R.layout.fragment_users_nearby, container, false);
		}
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown, so findViewById returns null while no view
        // exists.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        fab = ((FloatingActionButton) hasViews.findViewById(R.id.fab));
        // The fields map to the ids mPtrFrame and moreContainer, which differ from the field
        // names.
        refreshLayout = ((PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame));
        loadMoreContainer = ((LoadMoreListViewContainer) hasViews.findViewById(R.id.moreContainer));
        if (fab != null) {
            fab.setOnClickListener(new NearbyFabClickListener(this));
        }
        // This registers on the event bus in addition to the registration made in onStart.
        EventBusHelper.register(this);
        // The fab's scroll listener for listView is handed to the load-more container below when
        // it is non-null.
        AbsListView.OnScrollListener scrollListener = fab.getAttachedListViewOnScrollListener(listView);
        // Set before autoRefresh, so the first reply is handled as a refresh that clears the list.
        refreshing = true;
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(this);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);
        if (scrollListener != null) {
            loadMoreContainer.setOnScrollListener(scrollListener);
        }
        listView.setAdapter(adapter);
        // Starts the first load by triggering this fragment's onRefreshBegin through the handler
        // set above.
        refreshLayout.autoRefresh(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after the superclass has seen the created view, so every lookup
        // finds the inflated layout.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static final class NearbyStoreFragmentBuilder extends FragmentBuilder {

        public NearbyStoreFragment buildFragment() {
            NearbyStoreFragment_ fragment_ = new NearbyStoreFragment_();
            // Attaches the arguments collected by FragmentBuilder to the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }

        @Override
        public Object build() {
            return buildFragment();
        }
    }
}
