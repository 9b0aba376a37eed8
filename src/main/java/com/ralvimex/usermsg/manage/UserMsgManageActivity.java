/*
 * Screen that lists a user's messages with pull-to-refresh and load-more paging. Refresh and
 * load-more each request a page of pageSize items at pageOffset. In fishery mode the request goes
 * through the message helper, otherwise through the message API. Results arrive as event-bus
 * events handled by the onEvent methods, and the refreshing flag set with each request tells the
 * handler whether to replace the list or append to it. Delete and stock-update events change the
 * adapter's copy in place.
 */
package com.ralvimex.usermsg.manage;

import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.seltadex.entity.User;
import com.seltadex.entity.UserMsg;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.usermsg.UserMsgSendActivity_;
import com.ralvimex.util.MessageHelper;
import com.ralvimex.util.UserSession;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_usermsg_manage)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class UserMsgManageActivity extends BaseActivity implements LoadMoreHandler, PtrHandler {
	
	@Extra
	boolean fishery = false; // 是否为渔户模式
	
	@ViewById
	PtrClassicFrameLayout refreshLayout;
	
	@ViewById
	ListView listView;
	
	@ViewById
	LoadMoreListViewContainer loadMoreContainer;
	
	@Bean
	UserMsgAdapter userMsgAdapter;
	
	@Extra
	String userId;
	
	boolean refreshing;
	private int pageSize = 20;
	private int pageOffset = 0;
	
	@Click(R.id.back)
	public final void onBackClick() {
		this.finish();
	}
	
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Tests the list view rather than the content view passed in, so a pull-down starts only
		// when the list cannot scroll further up.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
	}
	
	@Click(R.id.send)
	public final void onSendClick() {
		final User user = UserSession.getCurrentUser();
		String startUserId = UserSession.getSessionUserId();
		// User type "4" opens the fishery send screen and every other type opens the general one;
		// both receive the session user id.
		if ("4".equals(user.getU_type())) {
			FisheryMsgSendActivity_.intent(this).setUserId(startUserId).start();
		} else {
			UserMsgSendActivity_.intent(this).setUserId(startUserId).start();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@SuppressWarnings("unchecked")
	public void onEvent(UserMsgApi.AuthorMsgsHandler handler) {
		// A failed refresh only stops its spinner. A failed load-more moves the offset back one
		// page, so the next attempt asks for the same page again.
		if (handler.isFailed()) {
			if (refreshing) {
				refreshLayout.refreshComplete();
			} else {
				pageOffset -= pageSize;
				loadMoreContainer.loadMoreError(0, handler.errorMessage);
			}
			return;
		}
		
		List<UserMsg> messages = (List<UserMsg>) handler.response;
		
		if (refreshing) {
			userMsgAdapter.clearMessages();
			refreshLayout.refreshComplete();
		}
		
		boolean isEmpty = messages.isEmpty();
		// A page with at least pageSize items counts as having more: 20 of 20 allows another load,
		// while 13 ends paging. This is decided before filtering, so items removed below still
		// count.
		boolean hasMore = messages.size() >= pageSize;
		loadMoreContainer.loadMoreFinish(isEmpty, hasMore);
		
		// Outside fishery mode, messages with project "1" are dropped from the page before it
		// reaches the adapter.
		if (!fishery) {
			Iterator<UserMsg> iterator = messages.iterator();
			while (iterator.hasNext()) {
				UserMsg userMsg = iterator.next();
				if ("1".equals(userMsg.getUm_project())) {
					iterator.remove();
				}
			}
		}
		
		userMsgAdapter.addMessages(messages);
		userMsgAdapter.notifyDataSetChanged();
	}
	
	public void onEvent(UserMsgApi.UserMsgDeleteHandler handler) {
		if (handler.isFailed()) {
			return;
		}

		final String umId = handler.request.getUm_id();
		userMsgAdapter.removeMessage(umId);
		userMsgAdapter.notifyDataSetChanged();
	}
	
	public void onEvent(UserMsgApi.StockUpdateRequest handler) {
		if (handler.isFailed()) {
			return;
		}

		final String umId = handler.request.getUm_id();
		// The request's stock fields are applied to the cached message found by id. In fishery
		// mode that message is also saved through the message helper with type 6 and its creation
		// time.
		final UserMsg usermsg = handler.applyStockFields(userMsgAdapter.findMessage(umId));
		userMsgAdapter.notifyDataSetChanged();
		
		if (fishery) {
			MessageHelper.saveMessageWithoutUmId(6, userId, usermsg.getUm_id(), DateUtils.parseDate(usermsg.getUm_createtime()), usermsg);
		}
	}
	
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		refreshing = true;
		// A refresh always restarts at offset 0, while onLoadMore advances by pageSize, giving
		// offsets 0, 20, 40.
		pageOffset = 0;
		if (fishery) {
			MessageHelper.postUserMessageList(userId, pageOffset, pageSize);
		} else {
			UserMsgApi.loadUserMsgsByLinkId(userId, pageOffset, pageSize);
		}
	}
	
	@Override
	public void onLoadMore(LoadMoreContainer container) {
		refreshing = false;
		pageOffset += pageSize;
		if (fishery) {
			MessageHelper.postUserMessageList(userId, pageOffset, pageSize);
		} else {
			UserMsgApi.loadUserMsgsByLinkId(userId, pageOffset, pageSize);
		}
	}
}
