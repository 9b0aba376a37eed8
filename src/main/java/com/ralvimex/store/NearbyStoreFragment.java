/*
 * Lists nearby stores in pages, driven by pull-to-refresh and load-more. Both paths set refreshing
 * and offset and then call loadStores. If no location is cached yet, loadStores asks for one
 * first, and the location reply calls loadStores again. The store list reply either replaces the
 * rows (refresh) or appends to them (load-more). On failure it undoes the offset step of a
 * load-more. Replies arrive through event bus handlers, which are registered in onStart and
 * unregistered in onStop.
 */
package com.ralvimex.store;

import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.seltadex.entity.Store;
import com.melnykov.fab.FloatingActionButton;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.StoreApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseFragment;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.LocationHelper;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_users_nearby)
public class NearbyStoreFragment extends BaseFragment implements LoadMoreHandler, PtrHandler {

    /**
     * Assigned by NearbyStoreFragment_.onCreate before the superclass onCreate runs.
     */
    @Bean
    StoreAdapter adapter;

    @ViewById
    ListView listView;

    @ViewById
    LoadMoreListViewContainer loadMoreContainer;
    
    @ViewById
    PtrClassicFrameLayout refreshLayout;

    /**
     * Cached after the first successful location reply, so later pages reuse it without asking
     * again.
     */
    private LatLng location; // 位置

    @ViewById
    FloatingActionButton fab;

    // 分页加载
    private int pageSize = 20;
    /**
     * Row offset of the page to request. It grows by pageSize for each load-more, so the third page
     * starts at 40.
     */
    private int offset = 0;
    /**
     * True while the pending request came from a pull-to-refresh. It decides whether a reply
     * clears the list or is handled as a load-more.
     */
    boolean refreshing;

    /**
     * Without a location the fetch is deferred: the LocationCallback tagged with this fragment
     * sets location and comes back here.
     */
    private void loadStores() {
        if (location == null) {
            LocationHelper.requestLocationWithTag(getActivity(), this);
        } else {
            StoreApi.fetchNearbyStores(location.latitude, location.longitude, offset, pageSize);
        }
    }

    @SuppressWarnings({
            "deprecation"
    })
    @Click(R.id.fab)
    public final void openMap() {
        StoreMapActivity_.intent(this).start();
        getActivity().overridePendingTransition(R.anim.zoom_in, -1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only while listView is scrolled to its top; listView is checked in
        // place of the passed content view.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    public void onEvent(LocationCallback event) {
        // Only location replies requested with this fragment as the tag are handled; replies to
        // other requesters are ignored.
        if (event.matches(this)) {
            if (event.isFailed()) {
                // Ends the refresh or load-more that asked for the location, as a failed list does.
                if (refreshing) {
                    refreshLayout.refreshComplete();
                } else {
                    // Reverses the step taken in onLoadMore, so a retry asks for the same page.
                    // For example, 40 goes back to 20.
                    offset -= pageSize;
                    loadMoreContainer.loadMoreError(0, event.errorMessage);
                }
                com.bigkoo.svprogresshud.SVProgressHUD.showErrorWithStatus(getActivity(), event.errorMessage,
                        com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
            } else {
                AMapLocation locate = event.response;
                // The location is stored before loadStores is called, so that call takes the fetch
                // branch instead of asking for a location again.
                location = new LatLng(locate.getLatitude(), locate.getLongitude());
                loadStores();
            }
        }
    }

    public void onEvent(StoreApi.StoreListCallback event) {
        if (event.isFailed()) {
            if (refreshing) {
                refreshLayout.refreshComplete();
            } else {
                // Undoes the load-more step so the failed page can be requested again at the same
                // offset.
                offset -= pageSize;
                loadMoreContainer.loadMoreError(0, event.errorMessage);
            }
            com.bigkoo.svprogresshud.SVProgressHUD.showErrorWithStatus(getActivity(), event.errorMessage,
                    com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else {
            List<Store> list = event.response;
            if (refreshing) {
                // The old rows are cleared only when a refresh succeeds, so they stay visible if
                // the refresh fails.
                adapter.clear();
                refreshLayout.refreshComplete();
            }
            // A page of 20 lets load-more continue. A page of 7 reports that there is no more, and
            // an empty page is also flagged as empty.
            loadMoreContainer.loadMoreFinish(list.isEmpty(), list.size() >= pageSize);
            adapter.addStores(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer container) {
        refreshing = false;
        // The offset moves to the next page. After the first page, 0 becomes 20.
        offset += pageSize;
        loadStores();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        refreshing = true;
        // Refresh always restarts at the first page.
        offset = 0;
        loadStores();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so the fragment gets no replies while stopped.
        EventBus.getDefault().unregister(this);
    }

}
