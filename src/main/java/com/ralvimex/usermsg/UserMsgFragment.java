/*
 * Shows a paged, filterable feed of user messages with pull-to-refresh and load-more. A refresh
 * resets pageOffset to 0 and a load-more advances it by pageSize; both then call requestMsgs,
 * which sends the request for the current filterType. Results come back as bus events handled by
 * the onEvent methods. A list event is used only when it matches the active filter, and
 * onMsgsLoaded then replaces or appends the page, using refreshing to tell the two cases apart.
 * Save and delete events change the adapter directly, and the concrete subclass supplies the views
 * and wiring before use.
 */
package com.ralvimex.usermsg;

import com.ralvimex.network.ApiClient;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltadex.entity.User;
import com.seltadex.entity.UserMsg;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserSession;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.search.SearchActivity_;
import com.ralvimex.usermsg.manage.FisheryMsgSendActivity_;
import com.shehabic.droppy.DroppyMenuPopup;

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

@EFragment(R.layout.fragment_usermsgs)
public class UserMsgFragment extends Fragment implements DroppyMenuPopup.OnDismissListener, LoadMoreHandler, PtrHandler {


    @ViewById(R.id.v_anchor)
    View anchorView;
    @ViewById(R.id.arrow)
    View arrowView;
    @ViewById(in.srain.cube.R.id.title)
    TextView titleText;
    @ViewById(R.id.mPtrFrame)
    PtrClassicFrameLayout ptrFrame;
    @ViewById(R.id.listView)
    ListView listView;
    @ViewById(R.id.moreContainer)
    LoadMoreListViewContainer loadMoreContainer;

    @Bean
    UserMsgAdapter adapter;

    /**
     * Built in the subclass; showTypeMenu opens it.
     */
    DroppyMenuPopup typeMenu;
    /**
     * True while a refresh page is awaited and false for a load-more page; onMsgsLoaded branches
     * on it.
     */
    boolean refreshing;
    /**
     * Holds the id of the chosen menu item, one of the R.id.um_* ids, which requestMsgs and the
     * onEvent methods compare against.
     */
    int filterType;

    /**
     * Rows per request; a returned page of this size also signals that more may follow.
     */
    private int pageSize = 20;
    private int pageOffset = 0;

    @Click(R.id.btn_search)
    public final void openSearch() {
        SearchActivity_.intent(this).withSearchType("3").withHint("请输入要搜索的动态关键字").start();
    }

    /**
     * Users of type "4" get the fishery send screen and all others the ordinary one; both start
     * with request code 3 and the session user id.
     */
    @Click(R.id.btn_send)
    public final void openSendMsg() {

        if (!UserSession.isSessionStored()) {
            UserSession.showLoginPrompt(getActivity());
        } else {
            User curr = UserSession.getCurrentUser();
            String currUid = UserSession.getSessionUserId();
            if ("4".equals(curr.getU_type())) {
                FisheryMsgSendActivity_.intent(getActivity()).setUserId(currUid).startForResult(3);
            }else{
                UserMsgSendActivity_.intent(getActivity()).setUserId(currUid).startForResult(3);
            }
        }
    }


    /**
     * Shows the closed arrow while the menu is open; onDismiss switches back to the open arrow.
     */
    @Click(R.id.btn_title)
    public final void showTypeMenu() {
        arrowView.setBackgroundResource(R.drawable.arrow_close);
        typeMenu.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        refreshing = true;
        pageOffset = 0;
        requestMsgs();
    }

    /**
     * Offsets advance 0, 20, 40 and so on; a failed page is rolled back in onMsgsLoaded.
     */
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        refreshing = false;
        pageOffset += pageSize;
        requestMsgs();
    }

    /**
     * Checks listView rather than the content argument, so pulling starts a refresh only when the
     * list is scrolled to its top.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }


    @Override
    public void onDismiss(DroppyMenuPopup droppyMenuPopup) {
        arrowView.setBackgroundResource(R.drawable.arrow_open);
    }

    /**
     * The filter check drops a response when the user has since switched to another filter, so
     * pages of different filters do not mix.
     */
    public void onEvent(UserMsgApi.FollowedMsgsHandler event) {
        if (filterType == R.id.um_my_care) {
            event.isFailed();
            onMsgsLoaded((List<UserMsg>) event.response);
        }
    }

    public void onEvent(UserMsgApi.AllMsgsHandler event) {
        if (filterType == R.id.um_all) {
            event.isFailed();
            onMsgsLoaded((List<UserMsg>) event.response);
        }
    }

    public void onEvent(UserMsgApi.FisheryMsgsHandler event) {
        if (filterType == R.id.um_fishery) {
            event.isFailed();
            onMsgsLoaded((List<UserMsg>) event.response);
        }
    }

    /**
     * The sent message is completed with the new id and the current user's profile so it can be
     * shown at once. It is put first only under filters that can include the user's own messages.
     */
    public void onEvent(UserMsgApi.UserMsgSaveHandler event) {
        if (!event.isFailed()) {
            User curr = UserSession.getCurrentUser();
            UserMsg msg = event.request;
            msg.setUm_id(event.response.getUm_id());
            msg.setU_linkid(curr.getU_linkid());
            msg.setU_type(curr.getU_type());
            msg.setU_icon(curr.getU_icon());
            msg.setU_fishage(curr.getU_fishage());
            msg.setU_name(curr.getU_name());
            msg.setU_signname(curr.getU_signname());
            if (filterType == R.id.um_all
                    || filterType == R.id.um_mine
                    || filterType == R.id.um_user) {
                adapter.addFirst(msg);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the deleted message by the id taken from the request, whatever the active filter.
     */
    public void onEvent(UserMsgApi.UserMsgDeleteHandler event) {
        if (!event.isFailed()) {
            String umid = event.request.getUm_id();
            adapter.removeById(umid);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(UserMsgApi.PersonMsgsHandler event) {
        if (filterType == R.id.um_user) {
            event.isFailed();
            onMsgsLoaded((List<UserMsg>) event.response);
        }
    }

    /**
     * Also requires that the request's link id be the session's, so author lists loaded for other
     * users are ignored here.
     */
    public void onEvent(UserMsgApi.AuthorMsgsHandler event) {
        if (filterType == R.id.um_mine) {
            UserMsg request = event.request;
            String currLid = UserSession.getSessionLinkId();
            if (StringUtils.isEqual(request.getU_linkid(), currLid)) {
                event.isFailed();
                onMsgsLoaded((List<UserMsg>) event.response);
            }
        }
    }


    /**
     * A null list counts as failure. A failed refresh only ends the spinner and keeps the old
     * items. A failed load-more rolls pageOffset back so that the next attempt asks for the same
     * page: an offset of 40 returns to 20, and the next load-more asks for 40 again.
     */
    private void onMsgsLoaded(List<UserMsg> list) {
        if (list == null) {
            if (refreshing) {
                ptrFrame.refreshComplete();
            } else {
                pageOffset -= pageSize;
                loadMoreContainer.loadMoreError(0, "加载失败，请稍后再试！");
            }
        } else {

            if (refreshing) {
                // On refresh the list scrolls to the top and the adapter is cleared before the new
                // page is added, so the page replaces the items instead of adding to them.
                listView.smoothScrollToPosition(0);
                adapter.clear();
                ptrFrame.refreshComplete();
            }

            // Example with pageSize 20: 20 items report that more may exist, 15 report the end,
            // and 0 report an empty result.
            loadMoreContainer.loadMoreFinish(list.isEmpty(), list.size() >= pageSize);
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The "all", "followed" and "user" filters post a request directly with offset and row count
     * as strings; "mine" and "fishery" go through UserMsgApi helpers. Each request's handler type
     * matches the onEvent method that checks for the same filter. An unknown filter sends nothing.
     */
    private void requestMsgs() {
        switch (filterType) {
            case R.id.um_all: {
                UserMsg msg = new UserMsg();
                msg.setUm_req_type("4");
                msg.setU_type("1,2,3,4");
                msg.setUm_req_offset(String.valueOf(pageOffset));
                msg.setUm_req_rows(String.valueOf(pageSize));
                RequestManager.postJsonWithCallback(ApiClient.HOST + "/service/um", msg, new UserMsgApi.AllMsgsHandler());
                break;
            }
            case R.id.um_my_care: {
                String currUid = UserSession.getSessionUserId();
                UserMsg msg = new UserMsg();
                msg.setUm_req_type("8");
                msg.setU_id(currUid);
                msg.setU_type("1,2,3,4");
                msg.setUm_req_offset(String.valueOf(pageOffset));
                msg.setUm_req_rows(String.valueOf(pageSize));
                RequestManager.postJsonWithCallback(ApiClient.HOST + "/service/um", msg, new UserMsgApi.FollowedMsgsHandler());
                break;
            }
            case R.id.um_mine:
                UserMsgApi.loadUserMsgsByLinkId(UserSession.getSessionLinkId(), pageOffset, pageSize);
                break;
            case R.id.um_user: {
                UserMsg msg = new UserMsg();
                msg.setUm_req_type("4");
                msg.setU_type("1,2,3");
                msg.setUm_req_offset(String.valueOf(pageOffset));
                msg.setUm_req_rows(String.valueOf(pageSize));
                RequestManager.postJsonWithCallback(ApiClient.HOST + "/service/um", msg, new UserMsgApi.PersonMsgsHandler());
                break;
            }
            case R.id.um_fishery:
                UserMsgApi.loadFisheryMsgs(pageOffset, pageSize);
                break;
            default:
                break;
        }
    }

}
