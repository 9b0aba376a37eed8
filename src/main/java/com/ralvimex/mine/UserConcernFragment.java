/*
 * Loads paged rows of a user's concern list (request type 1 or 2) into a pull-to-refresh list with
 * load-more paging. The setters fix link id, list type and user type before any load. Pull-down
 * resets the offset to 0 and load-more advances it by one page; loadData then posts a query whose
 * callback class encodes the list and user kind. Responses arrive as EventBus events, and each
 * handler accepts only the kind this fragment requests and passes it to onDataLoaded or
 * onLoadError. Successful unfollows remove the entry from the adapter and the cached concerns,
 * then post ConcernsChangedEvent.
 */
package com.ralvimex.mine;

import com.ralvimex.network.ApiClient;
import android.view.View;
import android.widget.ListView;

import com.seltadex.entity.UserConcern;
import com.ralvimex.api.UserConcernApi.FisheryConcernsCallback;
import com.ralvimex.api.UserConcernApi.FisheryFollowersCallback;
import com.ralvimex.api.UserConcernApi.PersonFollowersCallback;
import com.ralvimex.api.UserConcernApi.ConcernsChangedEvent;
import com.ralvimex.api.UserConcernApi.PersonConcernsCallback;
import com.ralvimex.api.UserConcernApi.UnfollowCallback;
import com.ralvimex.data.UserStore;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseFragment;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserCache;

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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_userconcern)
public class UserConcernFragment extends BaseFragment implements LoadMoreHandler, PtrHandler {

    @ViewById
    PtrClassicFrameLayout refreshLayout;

    @ViewById
    ListView listView;

    @ViewById
    LoadMoreListViewContainer loadMoreContainer;

    @Bean
    UserConcernAdapter adapter;

    /**
     * Rows asked for per request; also the threshold onDataLoaded uses to decide whether more
     * pages exist.
     */
    private int pageSize = 20;
    /**
     * Row index the next request starts from; moved before each request and moved back by
     * onLoadError.
     */
    private int offset = 0;

    /**
     * True for a pull-down refresh, false for load-more; decides whether a response replaces or
     * extends the adapter's rows.
     */
    boolean isRefresh;

    private String linkId;
    String type;

    private String userType;

    /**
     * A full page means more may follow: 20 rows with pageSize 20 keep load-more on, 7 rows turn
     * it off. On refresh the old rows are cleared and the pull indicator stopped first.
     */
    private void onDataLoaded(List<UserConcern> list) {
        if (isRefresh) {
            adapter.clear();
            refreshLayout.refreshComplete();
        }
        boolean empty = list.isEmpty();
        boolean hasMore = list.size() >= pageSize;
        loadMoreContainer.loadMoreFinish(empty, hasMore);
        adapter.addConcerns(list);
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        // type "1" or "2" picks the request kind, and userType "4" versus anything else picks the
        // u_type filter and callback class; any other type sends nothing.
        if ("1".equals(type)) {
            if (!"4".equals(userType)) {
                UserConcern query = new UserConcern();
                query.setUc_req_type("1");
                query.setU_linkid(linkId);
                query.setU_type("1,2,3");
                query.setUc_req_offset(String.valueOf(offset));
                query.setUc_req_rows(String.valueOf(pageSize));
                RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/uc", query, new PersonConcernsCallback());
            } else {
                UserConcern query = new UserConcern();
                query.setUc_req_type("1");
                query.setU_linkid(linkId);
                query.setU_type("4");
                query.setUc_req_offset(String.valueOf(offset));
                query.setUc_req_rows(String.valueOf(pageSize));
                RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/uc", query, new FisheryConcernsCallback());
            }
        } else if ("2".equals(type)) {
            if (!"4".equals(userType)) {
                UserConcern query = new UserConcern();
                query.setUc_req_type("2");
                query.setU_linkid(linkId);
                query.setU_type("1,2,3");
                query.setUc_req_offset(String.valueOf(offset));
                query.setUc_req_rows(String.valueOf(pageSize));
                RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/uc", query, new PersonFollowersCallback());
            } else {
                UserConcern query = new UserConcern();
                query.setUc_req_type("2");
                query.setU_linkid(linkId);
                query.setU_type("4");
                query.setUc_req_offset(String.valueOf(offset));
                query.setUc_req_rows(String.valueOf(pageSize));
                RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/uc", query, new FisheryFollowersCallback());
            }
        }
    }

    private void onLoadError(String errorMessage) {
        // Undo the advance made in onLoadMore so a retry requests the same page. A failed refresh
        // keeps the rows shown, so the next load-more asks for the rows after them (from 0 if none).
        if (isRefresh) {
            refreshLayout.refreshComplete();
            // A failed refresh with 45 rows shown sets offset 25, so the next load-more asks from
            // 45; with no rows it is -20 and load-more asks from 0. A failed load-more at 40 goes
            // back to 20.
            offset = adapter.getCount() - pageSize;
        } else {
            offset -= pageSize;
        }
        loadMoreContainer.loadMoreError(0, errorMessage);
        com.bigkoo.svprogresshud.SVProgressHUD.showErrorWithStatus(getActivity(), errorMessage,
                com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
    }

    public final void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * loadData reads type, userType and linkId on every request, so all three must be set before
     * the first refresh or load-more.
     */
    public final void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down starts only when the list cannot scroll further up, so it does not compete
        // with normal scrolling.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    public final void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery after teardown, so later responses no longer reach this
        // fragment's views.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(UnfollowCallback callback) {
        if (!callback.isFailed()) {
            UserConcern toDelete = callback.request;

            // Yields the removed row's link id, or null if no adapter row matched the request.
            String beDelLinkId = adapter.removeConcern(toDelete);

            UserStore userStore = UserCache.userStore;

            // 删除一
            UserConcern userConcern = null;
            // Only the first cached concern with that link id is removed.
            for (UserConcern tmp : userStore.getConcerns(true)) {
                if (StringUtils.isEqual(tmp.getU_linkid(), beDelLinkId)) {
                    userConcern = tmp;
                    break;
                }
            }
            if (userConcern != null) {
                userStore.getConcerns(true).remove(userConcern);
            }

            adapter.notifyDataSetChanged();

            // 更新占位符
            ConcernsChangedEvent event = new ConcernsChangedEvent();
            // Posted only after both the adapter and the cache have dropped the entry.
            EventBus.getDefault().post(event);
        }
    }

    public void onEvent(FisheryConcernsCallback callback) {
        // Accepts only type "1" with userType "4", the pair loadData sends with
        // FisheryConcernsCallback, and ignores the rest.
        if (!"1".equals(type) || !"4".equals(userType)) {
            return;
        }

        if (callback.isFailed()) {
            onLoadError(callback.errorMessage);
        } else {
            onDataLoaded(callback.response);
        }
    }

    public void onEvent(FisheryFollowersCallback callback) {
        // Accepts only type "2" with userType "4", the pair loadData sends with
        // FisheryFollowersCallback.
        if (!"2".equals(type) || !"4".equals(userType)) {
            return;
        }

        if (callback.isFailed()) {
            onLoadError(callback.errorMessage);
        } else {
            onDataLoaded(callback.response);
        }
    }

    public void onEvent(PersonConcernsCallback callback) {
        // Accepts only type "1" with any userType but "4", the pair that sends
        // PersonConcernsCallback.
        if (!"1".equals(type) || "4".equals(userType)) {
            return;
        }

        if (callback.isFailed()) {
            onLoadError(callback.errorMessage);
        } else {
            onDataLoaded(callback.response);
        }
    }

    public void onEvent(PersonFollowersCallback callback) {
        // Accepts only type "2" with any userType but "4", the pair that sends
        // PersonFollowersCallback.
        if (!"2".equals(type) || "4".equals(userType)) {
            return;
        }

        if (callback.isFailed()) {
            onLoadError(callback.errorMessage);
        } else {
            onDataLoaded(callback.response);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The offset advances before the request, e.g. from 0 to 20 for the second page;
        // onLoadError reverses the step on failure.
        isRefresh = false;
        offset += pageSize;
        loadData();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Refresh restarts from row 0 and marks the response to replace the current rows.
        isRefresh = true;
        offset = 0;
        loadData();
    }
}
