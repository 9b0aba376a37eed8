/*
 * Builds and wires the store search fragment. onCreate registers this fragment with its own
 * notifier and creates the store adapter before the base onCreate; onCreateView inflates
 * fragment_search when the base gives no view, and onViewCreated fires the notifier. onViewChanged
 * then fills listView and loadMoreContainer, registers for events, marks the next answer as a
 * fresh search, and attaches the adapter, the default footer and the load-more handler.
 * findViewById reads from the root view held between onCreateView and onDestroyView.
 */
package com.ralvimex.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.store.StoreAdapter_;
import com.ralvimex.util.EventBusHelper;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneratedSearchStoreFragment extends SearchStoreFragment implements HasViews,
        OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    private View rootView;

    public static SearchStoreFragmentBuilder builder() {
        return new SearchStoreFragmentBuilder();
    }

    @Override
    public final View findViewById(int id) {
        // Before onCreateView and after onDestroyView the root is null, so lookups then give null
        // instead of failing.
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier stays in place across the register call and the base onCreate,
        // and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is made before super.onCreate, so it already exists when onViewChanged
        // attaches it.
        adapter = StoreAdapter_.create(getActivity());
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before the base call, so findViewById no longer reaches the old views.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated, when rootView is set, so onViewChanged finds both
        // views.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.findViewById(R.id.listView);
        loadMoreContainer = (LoadMoreListViewContainer) hasViews.findViewById(R.id.moreContainer);
        // Registered here and unregistered in SearchStoreFragment.onDestroy, so search answers
        // reach this fragment's onEvent while it lives.
        EventBusHelper.register(this);
        // With searching true, the first successful answer clears the adapter before adding
        // stores.
        searching = true;
        listView.setAdapter(adapter);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);
    }

    public static final class SearchStoreFragmentBuilder
            extends FragmentBuilder<SearchStoreFragmentBuilder, SearchStoreFragment> {

        @Override
        public final SearchStoreFragment build() {
            // build and create give the same fragment.
            return create();
        }

        public final SearchStoreFragment create() {
            GeneratedSearchStoreFragment fragment_ = new GeneratedSearchStoreFragment();
            // The arguments collected by the FragmentBuilder become the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
