/*
 * Shows a paged list of nearby users of one user type, with pull-to-refresh and load-more. Each
 * request needs a location: the first is fetched through LocationHelper and cached, and its result
 * comes back as a LocationCallback event that starts the search. Search results come back as
 * UserSearchCallback events. The refreshing flag then decides whether the list is replaced or
 * extended, and a failure rolls the offset back. Received users are also written to the user cache
 * off the main thread.
 */
package com.ralvimex.user;

import com.ralvimex.network.ApiClient;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.User;
import com.melnykov.fab.FloatingActionButton;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.UserApi;
import com.ralvimex.fishery.FisheryMapActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseFragment;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.LocationHelper;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 附近用户
 */
@EFragment(R.layout.fragment_users_nearby)
public class UsersNearbyFragment extends BaseFragment implements LoadMoreHandler, PtrHandler {

    @ViewById PtrClassicFrameLayout ptrFrame;
    @ViewById ListView listView;
    @ViewById FloatingActionButton floatingButton;
    @ViewById LoadMoreListViewContainer loadMoreContainer;
    @Bean UserAdapter adapter;

    /**
     * Search responses are matched to this fragment only by this type, because the search callback
     * holds no reference to the fragment.
     */
    String userType;
    private int pageSize = 20;
    /**
     * Row offset of the page most recently requested. It moves forward before a load-more and back
     * again on failure.
     */
    private int offset = 0;
    /**
     * Null until the first location fix; while null, any request asks for a location first.
     */
    private LatLng location;
    /**
     * True for a refresh, including the automatic first one, and false for load-more. It picks how
     * a response or failure is finished.
     */
    boolean refreshing;

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks whether listView can be pulled down, not the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(LocationCallback event) {
        // Location requests are tagged with this fragment, so results where matches(this) is false
        // are ignored.
        if (!event.matches(this)) {
            return;
        }
        if (event.isFailed()) {
            // Ends the refresh or load more that asked for the location, as a failed search does.
            if (refreshing) {
                ptrFrame.refreshComplete();
            } else {
                // Undoes the advance made in onLoadMore, so a later load-more asks for the same
                // page again. For example, 40 goes back to 20.
                offset -= pageSize;
                loadMoreContainer.loadMoreError(0, event.errorMessage);
            }
            SVProgressHUD.showErrorWithStatus(getActivity(), event.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else {
            final AMapLocation location = event.response;
            // Cached, so later refreshes and load-mores skip the location lookup.
            this.location = new LatLng(location.getLatitude(), location.getLongitude());
            requestNearbyUsers();
        }
    }

    public void onEvent(UserApi.LoginCallback event) {
        // Only a successful login without keepLogin removes that user from the list.
        if (!event.isFailed() && !event.keepLogin) {
            // remove the event's user from the list
            final String linkId = event.response.getU_linkid();
            adapter.removeUser(linkId);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(UserApi.UserSearchCallback event) {
        final User request = event.request;
        if (!StringUtils.isEqual(userType, request.getU_type())) {
            return;
        }
        if (event.isFailed()) {
            if (refreshing) {
                ptrFrame.refreshComplete();
            } else {
                offset -= pageSize;
                loadMoreContainer.loadMoreError(0, event.errorMessage);
            }
            SVProgressHUD.showErrorWithStatus(getActivity(), event.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else {
            final List<User> users = event.response;
            // A refresh replaces the list; a load-more appends to it.
            if (refreshing) {
                adapter.clearUsers();
                ptrFrame.refreshComplete();
            }
            final boolean isEmpty = users.isEmpty();
            // A full page means more rows may exist. For example, 20 rows gives true, and 13 gives
            // false, which ends load-more.
            final boolean hasMore = users.size() >= pageSize;
            loadMoreContainer.loadMoreFinish(isEmpty, hasMore);
            adapter.addUsers(users);
            // remove current user
            if (UserSession.isSessionStored()) {
                final String linkId = UserSession.getSessionLinkId();
                adapter.removeUser(linkId);
            }
            adapter.notifyDataSetChanged();
            // The override in UsersNearbyFragmentImpl runs this on a background executor.
            saveUsers(users);
        }
    }

    @Background
    protected void saveUsers(List<User> users) {
        for (User user : users) {
            UserCache.saveUserToDb(user);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        refreshing = false;
        // Advances to the next page, for example from 0 to 20.
        offset += pageSize;
        requestNearbyUsers();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        refreshing = true;
        // A refresh always restarts at the first page.
        offset = 0;
        requestNearbyUsers();
    }

    private void requestNearbyUsers() {
        if (location == null) {
            LocationHelper.requestLocationWithTag(getActivity(), this);
        } else {
            final String type = userType;
            final double longitude = location.longitude;
            final double latitude = location.latitude;
            final int offset = this.offset;
            final int rows = pageSize;
            final User request = new User();
            request.setU_type(type);
            request.setU_req_type("9");
            request.setU_lng(String.valueOf(longitude));
            request.setU_lat(String.valueOf(latitude));
            request.setU_req_offset(String.valueOf(offset));
            request.setU_req_rows(String.valueOf(rows));
            // The callback is built without a reference to this fragment, so
            // onEvent(UserSearchCallback) matches the response by user type.
            RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/security", request, new UserApi.UserSearchCallback());
        }
    }

    @Click(R.id.fab)
    public final void openMap() {
        FisheryMapActivity_.intent(this).start();
        getActivity().overridePendingTransition(R.anim.zoom_in, -1);
    }

    /**
     * Has to be set before the views are bound, because onViewChanged reads userType to decide
     * what to do with the floating button.
     */
    public final void setUserType(String userType) {
        this.userType = userType;
    }

}
