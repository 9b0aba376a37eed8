/*
 * Searches stores near the last known location page by page and lists them. search starts a new
 * query at offset 0, onLoadMore moves one page on, and both send a request through StoreApi. The
 * answer arrives as an event in onEvent, which fills the adapter and tells the load-more container
 * whether more pages exist. The searching flag marks that the next successful answer starts a new
 * list.
 */
package com.ralvimex.search;

import android.widget.ListView;

import com.seltadex.entity.Store;
import com.ralvimex.api.StoreApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.ToastUtils;
import com.ralvimex.store.StoreAdapter;
import com.ralvimex.util.LocationHelper;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search)
public class SearchStoreFragment extends SearchFragmentBase implements LoadMoreHandler {
    @ViewById
    ListView listView;

    @ViewById(R.id.moreContainer)
    LoadMoreListViewContainer loadMoreContainer;

    @Bean
    StoreAdapter adapter;

    /**
     * True from a new search until its first successful answer; also set when
     * GeneratedSearchStoreFragment binds the view.
     */
    boolean searching;

    private String keyword;
    /**
     * Page size and start of the next request; offset grows by pageSize for each further page.
     */
    private int pageSize = 20;
    private int offset = 0;

    @Override
    public final void search(String keyword) {
        this.keyword = keyword;
        this.searching = true;
        this.offset = 0;
        searchNearbyStores();
    }

    private void searchNearbyStores() {
        // The location is read again for each page, so pages of one search use the position
        // current at that request.
        final double latitude = LocationHelper.lastLocation.getLatitude();
        final double longitude = LocationHelper.lastLocation.getLongitude();
        StoreApi.searchStores(keyword, latitude, longitude, offset, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown; the matching register is in
        // GeneratedSearchStoreFragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called for each StoreSearchCallback posted on the default bus while this fragment is
     * registered.
     */
    public void onEvent(StoreApi.StoreSearchCallback callback) {
        if (callback.isFailed()) {
            // The offset step taken by onLoadMore is undone, so a retry asks for the same page
            // again; with offset 40, it goes back to 20, and after a failed first page to -20.
            offset -= pageSize;
            loadMoreContainer.loadMoreError(0, callback.errorMessage);
            ToastUtils.showNetworkError();
        } else {
            final List<Store> stores = callback.response;
            // only the first page of a new search replaces the list
            if (searching) {
                adapter.clear();
                searching = false;
            }
            // A full page, 20 of 20, leaves more to load; 12 of 20 marks the end; 0 marks an empty
            // result.
            loadMoreContainer.loadMoreFinish(stores.isEmpty(), stores.size() >= pageSize);
            adapter.addStores(stores);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The offset moves before the request, 0 to 20 for the second page; a failure moves it
        // back in onEvent.
        offset += pageSize;
        searchNearbyStores();
    }

}
