/*
 * Provides the runnable UserSearchFragment, which creates the user adapter, inflates the search
 * layout and connects the list and load-more views once the view exists. onCreate makes this
 * instance's notifier the current one while it registers itself and the parent runs. onViewCreated
 * then fires that notifier, which calls onViewChanged to look up the views, hide the distance
 * column, bind the adapter and set this fragment as the load-more handler.
 */
package com.ralvimex.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.user.ContextUserAdapter;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserSearchFragment_ extends UserSearchFragment implements HasViews, OnViewChangedListener {

    /**
     * Holds this instance's view-change listener, registered in onCreate and fired in
     * onViewCreated.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View rootView;

    public static UserSearchFragmentBuilder builder() {
        return new UserSearchFragmentBuilder();
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so view lookups only
        // work while the view exists.
        return ((rootView == null)? null : rootView.findViewById(id));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this one is swapped in first and
        // the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userAdapter = ContextUserAdapter.create(getActivity());
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the search layout when the parent creates no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared so findViewById stops returning views from a destroyed layout.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        loadMoreContainer = ((LoadMoreListViewContainer) hasViews.findViewById(R.id.moreContainer));
        // A newly built view starts a new search page, so the next reply clears the adapter.
        firstPage = true;
        // Distance is hidden before the adapter is bound, so the list never draws rows with it.
        userAdapter.hideDistance();
        listView.setAdapter(userAdapter);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after the parent, so the views exist when onViewChanged looks them up.
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }

    public static final class UserSearchFragmentBuilder
        extends FragmentBuilder
    {


        public final UserSearchFragment newFragment() {
            UserSearchFragment_ fragment_ = new UserSearchFragment_();
            // Copies the builder's arguments onto the fragment before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

        @Override
        public final Object build() {
            return newFragment();
        }
    }
}
