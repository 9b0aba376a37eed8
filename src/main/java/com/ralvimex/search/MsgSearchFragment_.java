/*
 * Provides the runnable MsgSearchFragment, which creates the message adapter, inflates the search
 * layout and connects the list and load-more views once the view exists. onCreate makes this
 * instance's notifier the current one while it registers itself and the parent runs. onViewCreated
 * then fires that notifier, which calls onViewChanged to look up the views, bind the adapter and
 * set this fragment as the load-more handler.
 */
package com.ralvimex.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.usermsg.UserMsgAdapter_;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MsgSearchFragment_ extends MsgSearchFragment implements HasViews, OnViewChangedListener {

    /**
     * Holds this instance's view-change listener, registered in onCreate and fired in
     * onViewCreated.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View rootView;

    public static MsgSearchFragmentBuilder builder() {
        return new MsgSearchFragmentBuilder();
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
        msgAdapter = UserMsgAdapter_.newInstance(getActivity());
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
        loadMoreContainer = ((LoadMoreListViewContainer) hasViews.findViewById(R.id.moreContainer));
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        // A newly built view starts a new search page, so the next reply clears the adapter.
        firstPage = true;
        listView.setAdapter(msgAdapter);
        // The footer is set up before the handler, so load-more requests go to onLoadMore with the
        // footer already showing.
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent, so the views exist when onViewChanged looks them up.
        notifier.notifyViewChanged(this);
    }

    public static final class MsgSearchFragmentBuilder
        extends FragmentBuilder
    {


        public final MsgSearchFragment newFragment() {
            MsgSearchFragment_ fragment_ = new MsgSearchFragment_();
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
