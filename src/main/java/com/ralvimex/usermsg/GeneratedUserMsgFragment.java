/*
 * Concrete UserMsgFragment that supplies the adapter, inflates fragment_usermsgs, binds the views
 * and wires the feed screen once its view exists. onCreate registers this fragment on its own
 * notifier while that notifier is current and creates the adapter before the superclass runs.
 * onCreateView keeps the root in contentView_, the view that findViewById searches. onViewCreated
 * then fires the notifier, so onViewChanged runs once the views are in place. onViewChanged
 * assigns fields, attaches button listeners, builds the type menu, hooks the refresh and load-more
 * handlers, selects the "all" filter and starts a refresh. Instances come from the nested builder.
 */
package com.ralvimex.usermsg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.util.EventBusHelper;
import com.ralvimex.fishingapp.R;
import com.shehabic.droppy.DroppyMenuPopup;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneratedUserMsgFragment extends UserMsgFragment implements HasViews, OnViewChangedListener {

    /**
     * Non-null only between onCreateView and onDestroyView; outside that window findViewById
     * returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public View findViewById(int id) {
        return (contentView_==null)?null:contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this fragment's notifier is current, and the adapter must
        // exist before the superclass runs, because onViewChanged later sets it on the list.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_ );
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = UserMsgAdapter_.newInstance(getActivity());
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used if it returns one; otherwise the layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_usermsgs, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so later lookups cannot reach views of the destroyed hierarchy.
        this.contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that the created view is already stored in contentView_ when fields
        // are looked up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.ptrFrame = ((PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame));
        this.arrowView = hasViews.findViewById(R.id.arrow);
        this.loadMoreContainer = ((LoadMoreListViewContainer) hasViews.findViewById(R.id.moreContainer));
        this.listView = ((ListView) hasViews.findViewById(R.id.listView));
        this.titleText = ((TextView) hasViews.findViewById(in.srain.cube.R.id.title));
        this.anchorView = hasViews.findViewById(R.id.v_anchor);
        View sendButton = hasViews.findViewById(R.id.btn_send);
        if (sendButton != null) {
            sendButton.setOnClickListener(new SendClickListener(this));
        }
        View titleButton = hasViews.findViewById(R.id.btn_title);
        if (titleButton != null) {
            titleButton.setOnClickListener(new TitleClickListener(this));
        }
        View searchButton = hasViews.findViewById(R.id.btn_search);
        if (searchButton != null) {
            searchButton.setOnClickListener(new SearchClickListener(this));
        }


        // Event handlers are the onEvent methods in UserMsgFragment; its onDestroy unregisters
        // from the default EventBus.
        EventBusHelper.register(this);
        // The first page loaded is handled as a refresh: the adapter is cleared and the refresh
        // indicator finishes.
        refreshing = true;

        // The menu is anchored on anchorView but does not open when the anchor is clicked;
        // showTypeMenu opens it, and the dismiss listener restores the arrow.
        DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(getActivity(), anchorView);
        builder.fromMenu(R.menu.droppy_um_type_menu).triggerOnAnchorClick(false);
        builder.setOnClick(new TypeMenuClickListener(this));
        typeMenu = builder.build();
        typeMenu.setOnDismissListener(this);


        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(this);

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);

        listView.setAdapter(adapter);

        // filterType must be set before autoRefresh, because onRefreshBegin calls requestMsgs,
        // which switches on it.
        titleText.setText("全部");
        filterType = R.id.um_all;
        ptrFrame.autoRefresh(true);

        // Each time the view is created, the shared helper gets a new comment input bar and this
        // list view.
        KeyboardScrollHelper helper = KeyboardScrollHelper.getInstance(getActivity());
        helper.setInputBar(CommentInputLayout_.create(getActivity()));
        helper.setListView(listView);
    }

    public static UserMsgFragmentBuilder builder() {
        return new UserMsgFragmentBuilder();
    }

    /**
     * create returns a new instance carrying the builder's arguments, and build just delegates to
     * it.
     */
    public static final class UserMsgFragmentBuilder extends FragmentBuilder<UserMsgFragmentBuilder, UserMsgFragment> {

        public final UserMsgFragment create() {
            GeneratedUserMsgFragment fragment_ = new GeneratedUserMsgFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

        @Override
        public final UserMsgFragment build() {
            return create();
        }

    }

}
