/*
 * Binds the ranking screen, builds its two drop-down menus and starts the first load. onCreate
 * swaps in this instance's notifier, creates the ranking adapter and runs the superclass, then
 * sets the layout, which fires onViewChanged. onViewChanged binds the views, hooks the two buttons
 * to their menu listeners and builds a sort menu and an area menu anchored on those buttons. It
 * then sets the starting sort, attaches the adapter and triggers an automatic refresh. Only a
 * fragment can create the builder.
 */
package com.ralvimex.fishery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.user.ContextUserAdapter;
import com.shehabic.droppy.DroppyMenuPopup;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds FisheryRankingActivity's views, builds its sort and area menus and loads the ranking by
 * total stars on opening.
 */
public final class FisheryRankingActivity_ extends FisheryRankingActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Current only during super.onCreate; each setContentView fires it, which runs onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static FisheryRankingActivityBuilder intent(Fragment fragment) {
        return new FisheryRankingActivityBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate, so the adapter exists when onViewChanged configures it
        // and attaches it to the list.
        rankingAdapter = ContextUserAdapter.create(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_layout_fishery_ranking);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        // sortButton and areaButton are plain views, used both as click targets and as anchors for
        // the menus built below.
        sortButton = hasViews.findViewById(R.id.btn_sort);
        areaButton = hasViews.findViewById(R.id.btn_area);
        sortLabel = ((TextView) hasViews.findViewById(R.id.sortLabel));
        refreshLayout = ((PtrClassicFrameLayout) hasViews.findViewById(R.id.refreshLayout));
        loadMoreContainer = ((LoadMoreListViewContainer) hasViews.findViewById(R.id.loadMoreContainer));
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        {
            View view = hasViews.findViewById(R.id.imageLeft);
            if (view != null) {
                view.setOnClickListener(new FisheryRankingBackClickListener(this));
            }
        }
        if (sortButton != null) {
            // Clicks on the two buttons reach the menus through these listeners.
            sortButton.setOnClickListener(new RankingSortMenuClickListener(this));
        }
        if (areaButton != null) {
            areaButton.setOnClickListener(new RankingAreaMenuClickListener(this));
        }
        initBaseViews();
        // triggerOnAnchorClick(false) keeps the popup from setting its own click on the anchor,
        // which would replace the listener set above. Item picks go to RankingSortClickListener.
        sortMenu = new DroppyMenuPopup.Builder(this, sortButton).fromMenu(R.menu.ranking_sort)
                .triggerOnAnchorClick(false).setOnClick(new RankingSortClickListener(this)).build();
        // Both menus report their dismissal to this activity.
        sortMenu.setOnDismissListener(this);
        // Built the same way as the sort menu; its item picks go to RankingLogClickListener.
        areaMenu = new DroppyMenuPopup.Builder(this, areaButton).fromMenu(R.menu.ranking_area)
                .triggerOnAnchorClick(false).setOnClick(new RankingLogClickListener(this)).build();
        areaMenu.setOnDismissListener(this);
        // The ranking opens sorted by total stars.
        sortLabel.setText("智能排序");
        // The label shows display text, while its tag holds the sort field, u_total_star.
        sortLabel.setTag("u_total_star");
        // Called before the adapter is attached to the list.
        rankingAdapter.showRanks();
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // This activity handles both pull-to-refresh and load-more, so both gestures call back
        // into it.
        refreshLayout.setPtrHandler(this);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);
        listView.setAdapter(rankingAdapter);
        // The first page loads at once, through an automatic refresh handled by this activity.
        refreshLayout.autoRefresh(true);
    }

    /**
     * The only constructor takes a fragment, so fragmentSupport_ is always set and every result
     * goes to that fragment's onActivityResult.
     */
    public static final class FisheryRankingActivityBuilder
            extends ActivityIntentBuilder<FisheryRankingActivityBuilder> {
        private Fragment fragmentSupport_;

        public FisheryRankingActivityBuilder(Fragment fragment) {
            // getActivity supplies the context, so the fragment should be attached when the
            // builder is created.
            super(fragment.getActivity(), FisheryRankingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        }
    }
}
