/*
 * Shows a pull-to-refresh, load-more list of user messages in pages of pageSize. Each page comes
 * either from the stored messages of extraType under the signed-in user's link id, or from the
 * fishery message feed. A refresh or load-more sets refreshing and offset and then fires a
 * request. The reply arrives as an EventBus event in onEvent, which reads refreshing to decide
 * whether to replace or append the adapter's contents.
 */
package com.ralvimex.fishery;

import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.seltadex.entity.UserMsg;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.api.UserMsgApi.StoredMsgListHandler;
import com.ralvimex.api.UserMsgApi.FisheryMsgsHandler;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.usermsg.UserMsgAdapter;
import com.ralvimex.util.AlertHelper;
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

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_layout_usermsg)
@WindowFeature({ Window.FEATURE_NO_TITLE })
public class FisheryMsgActivity extends BaseActivity implements LoadMoreHandler,
		PtrHandler {

	// Selects where each page comes from: true asks postChatMessageList for extraType, false asks
	// loadFisheryMsgs.
	@Extra
	boolean useUserScope = false;

	private boolean refreshing;

	private int pageSize = 20;

	private int offset = 0;

	@ViewById
	TextView emptyView;

	@ViewById
	PtrClassicFrameLayout refreshLayout;

	@ViewById
	LoadMoreListViewContainer loadMoreContainer;

	@ViewById
	ListView listView;

	@Extra
	String extraUserId;

	@Extra
	String extraType;

	@Bean
	UserMsgAdapter msgAdapter;

	@Click(R.id.imageLeft)
	public final void onBackClick() {
		onBackPressed();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView,
				header);
	}

	@Override
	public void onBackPressed() {
		if (AlertHelper.isAlertShowing(this)) {
			AlertHelper.dismissAlert(this);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops EventBus delivering events to this activity once it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	// On failure, a refresh only stops its spinner. A failed load-more steps offset back one page,
	// so a retry asks for the same rows: offset 40 falls back to 20, and the next onLoadMore asks
	// for 40 again.
	public void onEvent(FisheryMsgsHandler event) {
		if (event.isFailed()) {
			if (refreshing) {
				refreshLayout.refreshComplete();
			} else {
				offset -= pageSize;
				loadMoreContainer.loadMoreError(0, event.errorMessage);
			}

		} else {
			List<UserMsg> msgList = event.response;
			if (refreshing) {
				msgAdapter.clear();
				refreshLayout.refreshComplete();
				// After a refresh, the footer is reset to not empty with more to load, whatever
				// size the first page had.
				loadMoreContainer.loadMoreFinish(false, true);
			} else {
				boolean empty = msgList.isEmpty();
				// A short page marks the end. With pageSize 20, a page of 13 gives hasMore false,
				// while exactly 20 gives true even if nothing follows.
				boolean hasMore = msgList.size() < pageSize ? false : true;
				loadMoreContainer.loadMoreFinish(empty, hasMore);
			}

			// Both paths append here. A refresh has already cleared the adapter, so after a
			// refresh the list holds just the first page.
			msgAdapter.addAll(msgList);
			msgAdapter.notifyDataSetChanged();
		}
	}

	// Rewraps the reply as a FisheryMsgsHandler so the same paging logic handles it.
	public void onEvent(StoredMsgListHandler event) {
		FisheryMsgsHandler callback = new FisheryMsgsHandler();
		callback.request = event.request;
		callback.response = event.response;
		callback.errorMessage = event.errorMessage;
		onEvent(callback);
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		refreshing = false;
		// The offset advances before the request is sent, which is why the failure branch of
		// onEvent has to undo it.
		offset += pageSize;
		if (useUserScope) {
			// The stored pushes of this type are kept under the signed-in user's link id.
			String sessLinkId = UserSession.getSessionLinkId();
			MessageHelper.postChatMessageList(extraType, sessLinkId,
					offset, pageSize);
		} else {
			UserMsgApi.loadFisheryMsgs(offset, pageSize);
		}
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		refreshing = true;
		// A refresh restarts from offset 0, and setting refreshing makes the reply replace the
		// list instead of extending it.
		offset = 0;
		if (useUserScope) {
			// The stored pushes of this type are kept under the signed-in user's link id.
			String sessLinkId = UserSession.getSessionLinkId();
			MessageHelper.postChatMessageList(extraType, sessLinkId,
					offset, pageSize);
		} else {
			UserMsgApi.loadFisheryMsgs(offset, pageSize);
		}
	}
}
