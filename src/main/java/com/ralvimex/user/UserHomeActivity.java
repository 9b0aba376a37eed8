/*
 * Shows one user's home page, picked by the userLinkId extra: a profile header, a pager with feed
 * and details pages, follow, chat, score and map actions, and pull-to-refresh. A refresh sends
 * profile and follows/fans count requests and asks the feed fragment for its first page; replies
 * arrive as EventBus events, which the onEvent methods filter by link id and count toward ending
 * the spinner. A successful profile reply stores the user, picks which action areas, tab titles
 * and map link appear, and passes the user to the header binder and details fragment.
 */
package com.ralvimex.user;

import com.ralvimex.network.ApiClient;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.trinea.android.common.view.BorderScrollView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.User;
import com.seltadex.entity.UserConcern;
import com.ralvimex.api.UserMsgApi.AuthorMsgsHandler;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.UserApi;
import com.ralvimex.api.UserApi.UserProfileCallback;
import com.ralvimex.api.UserConcernApi;
import com.ralvimex.api.UserConcernApi.FollowerCountCallback;
import com.ralvimex.api.UserConcernApi.ConcernCountCallback;
import com.ralvimex.api.UserConcernApi.ConcernsChangedEvent;
import com.ralvimex.api.UserConcernApi.FollowCallback;
import com.ralvimex.im.RongConnector;
import com.ralvimex.data.UserStore;
import com.ralvimex.fishery.FisheryMapActivity_;
import com.ralvimex.fishery.FisheryScoreActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.geo.DistanceFormatter;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.AlertHelper;
import com.ralvimex.util.JsonUtils;
import com.ralvimex.util.LocationHelper;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.ScoreHelper;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_user_home)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class UserHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		BorderScrollView.OnScrollChangedListener, PtrHandler {

	@ViewById
	PtrClassicFrameLayout refreshLayout;

	@ViewById
	View dynamicTab;

	@ViewById
	View introTab;

	@ViewById
	TextView dynamicTabText;

	@ViewById
	TextView introTabText;

	@ViewById
	BorderScrollView scrollView;

	@ViewById(R.id.viewpager)
	ViewPager viewPager;

	@ViewById
	View actionLayout;

	@ViewById
	View selfLayout;

	@ViewById
	View contactBar;

	@ViewById
	View headerLayout;

	@ViewById
	Button messageButton;

	@ViewById
	Button notOpenButton;

	@ViewById
	Button scoreButton;

	@ViewById
	Button followButton;

	@ViewById
	View mapLayout;

	/**
	 * Controller handed to the scroll view while page 0 is selected; onRefreshBegin also asks it
	 * for the first feed page.
	 */
	UserDynamicFragment dynamicController;

	/**
	 * Controller handed to the scroll view for the details page; the profile handler gives it the
	 * loaded user.
	 */
	BaseUserFragment detailsController;

	@ViewById(R.id.viewpager_header)
	View viewPagerHeader;

	/**
	 * Header binder: the profile handler sets its ready flag and bound user, and count and
	 * distance results write into its text views.
	 */
	@Bean
	UserInfoBinder userInfoBinder;

	/**
	 * Every refresh request carries this id, and count and profile events naming another id are
	 * dropped.
	 */
	@Extra
	String userLinkId;

	/**
	 * Stays 0 until LayoutHeightRunnable runs, so until then every scroll offset, including 0,
	 * gives the opaque contact bar.
	 */
	int scrollThreshold = 0;

	/**
	 * Null until a profile reply succeeds; the score, chat and map handlers check it before use.
	 */
	private User user;

	/**
	 * Reset to 0 by onRefreshBegin; the feed handler also reads it to decide whether to switch
	 * tabs.
	 */
	private int pendingLoads = 0;

	/**
	 * The first cache lookup (true) decides whether the user counts as followed; only then does
	 * the second (false) choose between the mutual label and the plain followed label.
	 */
	private void updateFollowButton(User user) {
		followButton.setVisibility(View.VISIBLE);
		if (UserCache.isUserConcerned(user.getU_linkid(), true)) {
			if (UserCache.isUserConcerned(user.getU_linkid(), false)) {
				followButton.setText("互相关注");
			} else {
				followButton.setText("已关注");
			}
			// Once followed, the button is selected and unclickable, so it cannot be pressed to
			// follow again.
			followButton.setSelected(true);
			followButton.setClickable(false);
		} else {
			// Not followed: the plain follow label, deselected and clickable again.
			followButton.setText("关注");
			followButton.setSelected(false);
			followButton.setClickable(true);
		}
	}

	/**
	 * Counts completed loads toward the pull-to-refresh spinner; the spinner stops once four
	 * responses have arrived (profile, follows, fans, first feed page). Each refresh starts the
	 * count again.
	 */
	private void checkRefreshComplete() {
		pendingLoads++;

		// With >=, a fifth or later response in the same round calls refreshComplete again too.
		if (pendingLoads >= 4) {
			refreshLayout.refreshComplete();
		}
	}

	final void adjustViewPagerHeight() {
		// Runs LayoutHeightRunnable later through the scroll view's message queue instead of
		// immediately, after the visibility changes made by the caller.
		scrollView.post(new LayoutHeightRunnable(this));
	}

	@Click(R.id.userhome_tab_dynamic)
	public final void showFirstPage() {
		viewPager.setCurrentItem(0);
	}

	@Click(R.id.userhome_tab_details)
	public final void showSecondPage() {
		viewPager.setCurrentItem(1);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// The check uses the scroll view rather than the content argument, so a pull starts a
		// refresh only when the scroll view is at its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
	}

	@Click(R.id.btn_userhome_score)
	public final void onScoreClick() {
		// Nothing happens until the profile has loaded.
		if (user != null) {
			if (!UserSession.isSessionStored()) {
				UserSession.showLoginPrompt(this);
			} else {
				// This local is the session user, checked for type 4 to refuse scoring; this.user
				// below is the page's user being scored.
				final User user = UserSession.getCurrentUser();
				if ("4".equals(user.getU_type())) {
					SVProgressHUD.showErrorWithStatus(this, "你不能对钓场评分！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
				} else if (ScoreHelper.isScoreDue(this.user.getU_linkid())) {
					// Scoring opens only when the score is due and the page's user is type 4; a
					// due score for any other type does nothing.
					if ("4".equals(this.user.getU_type())) {
						FisheryScoreActivity_.createIntentBuilder(this).scoreType(0).linkId(this.user.getU_linkid())
						.fisherName(this.user.getU_name()).start();
					}
				} else {
					// Reached when isScoreDue is false for the page's user.
					SVProgressHUD.showErrorWithStatus(this, "你已经对该钓场评过分了，请7天之后再来吧！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
				}
			}
		}
	}

	@Click(R.id.btn_userhome_chat)
	public final void onChatClick() {
		// Chat needs both a loaded profile and a stored session; without a session the login
		// prompt shows instead.
		if (user != null) {
			if (!UserSession.isSessionStored()) {
				UserSession.showLoginPrompt(this);
			} else {
				RongConnector.startPrivateChat(this, user.getU_linkid());
			}
		}
	}

	@Click(R.id.userhome_nav_back)
	public final void onBackClick() {
		onBackPressed();
	}

	@Click(R.id.user_home_not_open)
	public final void onNotOpenClick() {
		// The alert offers only a cancel choice; onBackPressed closes it through AlertHelper.
		AlertHelper.showAlert("提示", "功能暂未开通！", "取消", null, null, this, AlertView.Style.ActionSheet, null).setCancelable(true)
				.show();
	}

	@Click(R.id.btn_userhome_follow)
	public final void onFollowClick() {
		if (!UserSession.isSessionStored()) {
			UserSession.showLoginPrompt(this);
		} else {
			// Stays unclickable until a FollowCallback arrives: a failure re-enables it, a success
			// hands it to updateFollowButton.
			followButton.setClickable(false);
			UserConcernApi.followUser(UserSession.getSessionUserId(), user.getU_linkid());
		}
	}

	@Click(R.id.btn_userhome_edit)
	public final void onEditClick() {
		UserEditActivity_.createIntentBuilder(this).start();
	}

	@Click({ R.id.btn_userhome_map_small, R.id.iv_fishery_small_map })
	public final void onMapClick() {
		if (user != null) {
			// The loaded user becomes the response of a fresh callback whose request stays unset,
			// posted sticky so a later getStickyEvent or subscriber receives it; onRefreshBegin
			// here also consumes such a sticky.
			RequestCallback callback = new UserApi.UserProfileCallback();
			callback.response = user;
			EventBus.getDefault().postSticky(callback);
			FisheryMapActivity_.createIntentBuilder(this).start();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open alert; only with none showing does it leave the activity.
		if (AlertHelper.isAlertShowing(this)) {
			AlertHelper.dismissAlert(this);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters from EventBus so no events reach the activity after it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	// ////////////////////////////////////////////////////////////////
	// EventBus events
	// ////////////////////////////////////////////////////////////////

	public void onEvent(LocationCallback locationCallback) {
		// Only this activity's own successful location result is used; user is set by then, since
		// only the profile handler requests a location, after storing user.
		if (locationCallback.matches(this) && !locationCallback.isFailed()) {
			AMapLocation location = locationCallback.response;
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			double userLatitude = NumberUtils.toDouble(user.getU_lat());
			// Arguments run longitude then latitude for each point; the result replaces the range
			// the binder set from u_range.
			String range = DistanceFormatter.formatDistance(DistanceFormatter.calculateDistance(longitude, latitude,
					NumberUtils.toDouble(user.getU_lng()), userLatitude));
			userInfoBinder.rangeText.setText(range);
		}
	}

	public void onEvent(ConcernCountCallback callback) {
		String linkId = callback.request.getU_linkid();

		// Replies for other users return before counting, so they do not advance the refresh
		// spinner.
		if (!StringUtils.isEqual(userLinkId, linkId)) {
			return;
		}

		// A failed reply still counts, so an error cannot leave the spinner running.
		checkRefreshComplete();

		if (callback.isFailed()) {
			SVProgressHUD.showErrorWithStatus(this, callback.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
		} else {
			JSONObject jsonObject = JsonUtils.parseJsonObject(callback.response);
			// A body that does not parse as an object shows 0.
			int follows = jsonObject != null ? NumberUtils.toInt(jsonObject.getString("count")) : 0;
			userInfoBinder.setFollowCount(follows, true);
		}
	}

	public void onEvent(FollowCallback queryCallback) {
		// No link-id check here: any follow result updates this page's button.
		if (queryCallback.isFailed()) {
			SVProgressHUD.showErrorWithStatus(this, queryCallback.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
			followButton.setClickable(true);
		} else {
			UserStore userStore = UserCache.userStore;
			// The followed id comes from the request and is saved only if not already stored, so a
			// repeated reply adds no duplicate.
			String concernId = queryCallback.request.getUc_req_uf_linkid();

			if (!userStore.isFollowing(concernId)) {
				UserConcern userConcern = new UserConcern();
				userConcern.setU_linkid(concernId);
				userStore.saveConcern(userConcern);
			}

			updateFollowButton(user);
		}
	}

	public void onEvent(FollowerCountCallback actionEvent) {
		String linkId = actionEvent.request.getU_linkid();

		if (!StringUtils.isEqual(userLinkId, linkId)) {
			return;
		}

		// Mirrors the follows handler, but the count goes to the fans text (false).
		checkRefreshComplete();

		if (actionEvent.isFailed()) {
			SVProgressHUD.showErrorWithStatus(this, actionEvent.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
		} else {
			JSONObject jsonObject = JsonUtils.parseJsonObject(actionEvent.response);
			int fans = jsonObject != null ? NumberUtils.toInt(jsonObject.getString("count")) : 0;
			userInfoBinder.setFollowCount(fans, false);
		}
	}

	public void onEvent(ConcernsChangedEvent placeholder) {
		// Any concern change re-reads the follow state from the cache for the shown user.
		updateFollowButton(user);
	}

	public void onEvent(UserProfileCallback callback) {
		// A profile handed over as a sticky may carry no request; its response names the user.
		User asked = callback.request != null ? callback.request : callback.response;
		// Events for other users, and ones naming no user at all, are ignored before counting.
		if (asked == null || !StringUtils.isEqual(asked.getU_linkid(), userLinkId)) {
			return;
		}

		checkRefreshComplete();

		if (callback.isFailed()) {
			SVProgressHUD.showErrorWithStatus(this, callback.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
		} else {
			// Stored before the layout choices below, which read its id and type.
			this.user = callback.response;

			if (UserSession.isSessionStored()) {
				final User sessionUser = UserSession.getCurrentUser();

				// The own page shows selfLayout; someone else's page, like the no-session case
				// below, shows the action bar and message button and re-posts the pager height
				// calculation.
				if (sessionUser.getU_linkid().equals(user.getU_linkid())) {
					selfLayout.setVisibility(View.VISIBLE);
				} else {
					actionLayout.setVisibility(View.VISIBLE);
					messageButton.setVisibility(View.VISIBLE);
					adjustViewPagerHeight();
				}

				// A type 4 session user gets neither the not-open nor the score button.
				if ("4".equals(sessionUser.getU_type())) {
					notOpenButton.setVisibility(View.GONE);
					scoreButton.setVisibility(View.GONE);
				}
			} else {
				actionLayout.setVisibility(View.VISIBLE);
				messageButton.setVisibility(View.VISIBLE);
				adjustViewPagerHeight();
			}

			// Type 4 pages get venue tab titles and the map link; other types lose the score
			// button.
			if ("4".equals(user.getU_type())) {
				dynamicTabText.setText("钓场动态");
				introTabText.setText("钓场简介");
				mapLayout.setVisibility(View.VISIBLE);
				// Location is requested only for a network reply; a sticky hand-over has no
				// request, so the range stays the one bound from u_range.
				if (callback.request != null) {
					LocationHelper.requestLocationWithTag(this, this);
				}
			} else {
				dynamicTabText.setText("个人动态");
				introTabText.setText("个人简介");
				scoreButton.setVisibility(View.GONE);
			}

			userInfoBinder.viewsReady = true;
			userInfoBinder.boundUser = user;
			// The binder is bound here only if a bind was already pending.
			if (userInfoBinder.pendingBind) {
				userInfoBinder.bindUser(user);
			}
			detailsController.setUser(user);
			updateFollowButton(user);
		}
	}

	public void onEvent(AuthorMsgsHandler handler) {
		// Feed results are counted without any link-id check.
		checkRefreshComplete();

		// Switches to the feed tab only for a successful, non-empty page within the first four
		// counted responses; e.g. a feed page arriving as the fifth response leaves the tab alone.
		if (!handler.isFailed() && pendingLoads <= 4 && handler.response.size() > 0) {
			showFirstPage();
		}
	}

	// ////////////////////////////////////////////////////////////////
	// ViewPager.OnPageChangeListener methods
	// ////////////////////////////////////////////////////////////////

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 is the feed; any other position is treated as the details page, and the
		// chosen page's controller goes to the scroll view.
		if (position == 0) {
			scrollView.setController(dynamicController);
			dynamicTab.setSelected(true);
			introTab.setSelected(false);
		} else {
			scrollView.setController(detailsController);
			dynamicTab.setSelected(false);
			introTab.setSelected(true);
		}
	}

	// ////////////////////////////////////////////////////////////////
	// BorderScrollView.OnScrollChangedListener methods
	// ////////////////////////////////////////////////////////////////

	@Override
	public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		// Opaque blue at or past the threshold, alpha 0 below it; e.g. threshold 300: scrollY 299
		// is transparent, 300 opaque.
		if (scrollY >= scrollThreshold) {
			contactBar.setBackgroundColor(0xFF2399F0);
		} else {
			contactBar.setBackgroundColor(0x2399F0);
		}
	}

	// ////////////////////////////////////////////////////////////////
	// PtrHandler methods of the RefreshLayout.
	// ////////////////////////////////////////////////////////////////

	@Override
	public void onRefreshBegin(PtrFrameLayout layout) {
		// Reset before any request goes out, because a sticky profile is handled at once below and
		// counts immediately.
		pendingLoads = 0;
		final UserProfileCallback cachedProfileCallback = EventBus.getDefault()
				.getStickyEvent(UserProfileCallback.class);
		// A sticky profile, such as the one onMapClick posts, is removed and handled in place of a
		// network request, so the next refresh fetches again.
		if (cachedProfileCallback != null) {
			EventBus.getDefault().removeStickyEvent(cachedProfileCallback);
			onEvent(cachedProfileCallback);
		} else {
			User profileRequest = new User();
			profileRequest.setU_linkid(userLinkId);
			profileRequest.setU_req_type("6");
			RequestManager.postJsonWithCallback(ApiClient.HOST + "/appserver/security", profileRequest,
					new UserProfileCallback());
		}
		// The follows and fans requests share endpoint and user-type list, differing only in
		// request type and in the callback class their replies arrive as.
		UserConcern followsRequest = new UserConcern();
		followsRequest.setUc_req_type("7");
		followsRequest.setU_linkid(userLinkId);
		followsRequest.setU_type("1,2,3,4");
		RequestManager.postJsonWithCallback(ApiClient.HOST + "/appserver/uc", followsRequest, new ConcernCountCallback());
		UserConcern fansRequest = new UserConcern();
		fansRequest.setUc_req_type("8");
		fansRequest.setU_linkid(userLinkId);
		fansRequest.setU_type("1,2,3,4");
		RequestManager.postJsonWithCallback(ApiClient.HOST + "/appserver/uc", fansRequest, new FollowerCountCallback());
		dynamicController.loadFirstPage(userLinkId);
	}

}
