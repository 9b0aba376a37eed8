/*
 * Subclass that wires SysMessageFragment to the main thread and a background executor.
 * loadMessages queues a task that runs the parent's query body off the UI thread. showMessages
 * posts a runnable to the main looper that runs the parent's display body, so the parent's calls
 * between the two always cross threads. In the lifecycle, onCreate builds the adapter,
 * onCreateView keeps the root view, and onViewCreated fires onViewChanged. That callback binds the
 * views, registers for events, installs the refresh and load-more handlers and starts the first
 * refresh.
 */
package com.ralvimex.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;

import de.greenrobot.dao.Msg;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SysMessageFragment_
        extends SysMessageFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the view-bound listener registered in onCreate and notifies it once the view
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; findViewById searches only inside it.
     */
    private View contentView_;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static SysMessageBuilder builder() {
        return new SysMessageBuilder();
    }

    @Override
    public void showMessages(List<Msg> messages) {
        // Posting defers the real showMessages to the UI thread even when called from the
        // background task.
        handler_.post(new PostMessagesRunnable(this, messages));
    }

    @Override
    public void loadMessages() {
        // Empty id and serial put the task in no named group, so it is not serialized behind other
        // tasks.
        BackgroundExecutor.execute(new LoadMessagesTask(this, "", ""));
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            // Before onCreateView or after onDestroyView there is no root, so every lookup yields
            // null.
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the listener registration below attach to it.
        // The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter must exist before the view is bound, because onViewChanged hands it to the
        // list view.
        adapter = SysMessageAdapter_.create(getActivity());
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the fragment's layout when the parent class supplies no
            // view.
            contentView_ = inflater.inflate(R.layout.fragment_sys_message, container, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root makes findViewById return null until a new view is created.
        contentView_ = null;
        super.onDestroyView();

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts assume these ids in fragment_sys_message name views of exactly these types.
        refreshLayout = (PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame);
        listView = (SwipeListView) hasViews.findViewById(R.id.listView);
        loadMoreContainer = (LoadMoreListViewContainer) hasViews.findViewById(R.id.moreContainer);
        // Registration happens here because the event handlers drive refreshLayout, which is only
        // bound from this point on.
        EventBusHelper.register(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(this);

        listView.setAdapter(adapter);

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);

        refreshLayout.disableWhenHorizontalMove(true);
        // The first page is loaded through the same refresh path as a user pull, so offset and
        // refreshing start out consistent.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after the parent's onViewCreated, each time a new view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static final class SysMessageBuilder
            extends FragmentBuilder<SysMessageBuilder, SysMessageFragment> {

        @Override
        public SysMessageFragment build() {
            SysMessageFragment_ fragment_ = new SysMessageFragment_();
            // Arguments collected by the builder travel on the fragment so they survive
            // recreation.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    // Run the annotated implementations directly, bypassing the thread dispatch overrides above.
    void superLoadMessages() {
        super.loadMessages();
    }

    void superShowMessages(List<Msg> messages) {
        super.showMessages(messages);
    }
}
