/*
 * Shows stored menu messages in a paged list with pull-to-refresh and load-more. A refresh sets
 * refreshing and resets offset to zero, and a load-more clears refreshing and moves offset on by
 * one page. Both then call loadMessages, which queries MessageHelper off the main thread and
 * passes the page to showMessages. On the UI thread, showMessages clears the adapter first when
 * refreshing and then appends the page. EventBus events for message callbacks, login results and
 * positive local unread counts start an automatic refresh, which reloads from the first page.
 */
package com.ralvimex.message;

import android.view.View;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.ralvimex.api.SysMsgApi.MsgCallback;
import com.ralvimex.api.SysMsgApi.UnreadCount;
import com.ralvimex.api.UserApi.LoginCallback;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseFragment;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.MessageHelper;
import com.ralvimex.util.UserSession;

import de.greenrobot.dao.Msg;
import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sys_message)
public class SysMessageFragment extends BaseFragment implements LoadMoreHandler, PtrHandler {

    @ViewById
    PtrClassicFrameLayout refreshLayout;
    @ViewById
    SwipeListView listView;
    @ViewById
    LoadMoreListViewContainer loadMoreContainer;
    @Bean
    SysMessageAdapter adapter;

    /**
     * Rows asked for per query, and the threshold for whether another page may exist.
     */
    private int pageSize = 20;
    /**
     * Row index where the next query starts: 0 after a refresh, then 20, 40 and so on after each
     * load-more.
     */
    private int offset = 0;
    /**
     * Tells showMessages whether the arriving page replaces the list or is appended to it. It
     * stays set until the next load-more.
     */
    private boolean refreshing;

    @UiThread
    public void showMessages(List<Msg> messages) {
        if (refreshing) {
            // Clearing before the append below makes a refresh replace every row instead of
            // duplicating the first page.
            adapter.clear();
            refreshLayout.refreshComplete();
            // After a refresh, load-more is judged on the first page as it is on any other.
            loadMoreContainer.loadMoreFinish(messages.isEmpty(), messages.size() >= pageSize);
        } else {
            boolean isEmpty = messages.isEmpty();
            // A full page of 20 rows reports that more may exist; 7 rows ends loading. An exactly
            // full last page needs one more, empty load to end.
            boolean hasMore = messages.size() < pageSize ? false : true;
            loadMoreContainer.loadMoreFinish(isEmpty, hasMore);
        }

        // Runs on both paths; after a refresh the adapter was just emptied, so this page becomes
        // the whole list.
        adapter.addMessages(messages);
        adapter.notifyDataSetChanged();

    }

    @Background
    public void loadMessages() {
        List<Msg> messages = null;
        // Both branches query with the same offset and page size; they differ only in which link
        // ids are passed.
        if (UserSession.isSessionStored()) {
            String userId = UserSession.getSessionLinkId();
            List<String> linkIds = new ArrayList<>();
            // The literal text "null" is always the first link id. The user's own id is added only
            // when it differs from that text, so such a session queries the same ids as no
            // session.
            linkIds.add("null");
            if (!StringUtils.isEqual(userId, "null")) {
                linkIds.add(userId);
            }
            messages = MessageHelper.listMenuMessages(linkIds, offset, pageSize);
        } else {
            List<String> linkIds = new ArrayList<>();
            linkIds.add("null");
            messages = MessageHelper.listMenuMessages(linkIds, offset, pageSize);
        }

        // Handing off to showMessages is needed because this body runs on a background thread and
        // must not touch views.
        showMessages(messages);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the list view rather than the content argument, so a pull starts a refresh only
        // while the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the EventBus registration made in the subclass once the view exists.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(MsgCallback callback) {
        // Any message callback reloads the list from the first page by starting the refresh
        // gesture programmatically.
        refreshLayout.autoRefresh();
    }

    public void onEvent(LoginCallback callback) {
        // keepLogin marks the logout; a successful login also changes the rows shown.
        if (callback.keepLogin || !callback.isFailed()) {
            refreshLayout.autoRefresh();
        }
    }

    public void onEventMainThread(UnreadCount state) {
        // Only counts that are flagged local and above zero trigger a reload; remote or zero
        // counts are ignored.
        if (state.local && state.count > 0)
            refreshLayout.autoRefresh();
    }


    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Clearing refreshing before advancing offset makes the coming page append after the
        // existing rows.
        refreshing = false;
        offset += pageSize;
        loadMessages();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Both fields must be set before loadMessages starts, since the background query reads
        // offset and the display step reads refreshing.
        refreshing = true;
        offset = 0;
        loadMessages();
    }


}
