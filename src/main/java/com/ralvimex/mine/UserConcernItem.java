/*
 * Row view for one user in a concern list. bind hides every optional view, stores the UserConcern
 * and the list type, and then shows one of two layouts: the rated layout for user type "4" (icon,
 * stars, address) or the profile layout (icon, signature, badge). It finishes by setting the
 * follow buttons from UserCache. Focus and unfocus clicks need a stored session. Following
 * disables the focus button until a FollowCallback event arrives; unfollowing goes through a
 * confirmation alert and UnfocusConfirmListener. The row registers for events when attached to a
 * window and unregisters when detached.
 */
package com.ralvimex.mine;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.UserConcern;
import com.ralvimex.api.UserConcernApi;
import com.ralvimex.data.UserStore;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.ImageUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.user.UserHomeActivity_;
import com.ralvimex.util.AlertHelper;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;

@org.androidannotations.annotations.EViewGroup(R.layout.layout_user_item)
public class UserConcernItem extends LinearLayout
{

	@org.androidannotations.annotations.ViewById
	ImageView icon;

	@org.androidannotations.annotations.ViewById
	TextView rangeText;

	@org.androidannotations.annotations.ViewById
	View vipBadge;

	@org.androidannotations.annotations.ViewById
	View project1View;

	@org.androidannotations.annotations.ViewById
	View project2View;

	@org.androidannotations.annotations.ViewById
	View project3View;

	@org.androidannotations.annotations.ViewById
	TextView signNameText;

	@org.androidannotations.annotations.ViewById
	TextView nameText;

	@org.androidannotations.annotations.ViewById
	View addressRow;

	@org.androidannotations.annotations.ViewById
	TextView addressText;

	@org.androidannotations.annotations.ViewById
	RatingBar ratingBar;

	@org.androidannotations.annotations.ViewById
	ImageView rankingIcon;

	@org.androidannotations.annotations.ViewById
	TextView positionText;

	@org.androidannotations.annotations.ViewById
	Button focusButton;

	@org.androidannotations.annotations.ViewById
	Button unfocusButton;

	/**
	 * Set by bind. UnfocusConfirmListener reads the concern id from it, and onFocusClicked reads
	 * the target link id.
	 */
	UserConcern userConcern;

	/**
	 * List type given to bind. refreshButtons acts only on "1" and "2".
	 */
	private String concernType;

	/**
	 * Link id of the shown user, copied from the concern in bind. It is used for cache lookups and
	 * for opening the home screen; it is null until the first bind.
	 */
	private String linkId;

	public UserConcernItem (Context context)
	{
		super(context);
	}

	/**
	 * Type "1" shows exactly one of the two buttons, chosen by the cache lookup with true. Type
	 * "2" keeps only the focus button: it is labelled, selected and made unclickable when that
	 * lookup holds, and reset to the default otherwise. Any other type leaves the buttons as bind
	 * and resetItem set them.
	 */
	private void refreshButtons ()
	{
		if("1".equals(concernType))
		{
			if(UserCache.isUserConcerned(linkId, true))
			{
				unfocusButton.setVisibility(VISIBLE);
				focusButton.setVisibility(GONE);
			}
			else
			{
				focusButton.setVisibility(VISIBLE);
				unfocusButton.setVisibility(GONE);
			}
		}
		else if("2".equals(concernType))
		{
			if(UserCache.isUserConcerned(linkId, true))
			{
				// The second lookup, with false, only chooses between the two labels. In both
				// cases the button is then selected and locked.
				if(UserCache.isUserConcerned(linkId, false)) focusButton.setText("互相关注");
				else focusButton.setText("已关注");
				focusButton.setSelected(true);
				focusButton.setClickable(false);
			}
			else
			{
				focusButton.setText("关注");
				focusButton.setSelected(false);
				focusButton.setClickable(true);
			}
		}
	}

	@org.androidannotations.annotations.Click(R.id.item)
	public void openUserHome ()
	{
		UserHomeActivity_.intent(getContext()).userLinkId(linkId).start();
	}

	public void bind (UserConcern userConcern, String concernType)
	{
		// Resetting first means nothing shown by an earlier bind on this same view stays visible.
		resetItem();
		this.userConcern = userConcern;
		this.concernType = concernType;
		this.linkId = userConcern.getU_linkid();
		// User type "4" shows icon, rating and address. Every other type shows icon and signature,
		// plus the badge when the total-star value is exactly "5".
		if("4".equals(userConcern.getU_type()))
		{
			icon.setVisibility(VISIBLE);
			ratingBar.setVisibility(VISIBLE);
			addressRow.setVisibility(VISIBLE);
			focusButton.setVisibility(VISIBLE);

			ImageLoaderHelper.displayPhoto(ImageUtils.toAbsoluteUrl(userConcern.getU_icon()), icon);
			// An empty star string keeps the rating at 0; for example, "3.5" gives 3.5 stars. A
			// non-numeric string makes Float.parseFloat throw out of bind.
			float rating = 0.0F;
			String totalStar = userConcern.getU_total_star();
			if(!StringUtils.isEmpty(totalStar))
			{
				rating = Float.parseFloat(userConcern.getU_total_star());
			}
			ratingBar.setRating(rating);
			String addr = userConcern.getU_address();
			addressText.setText(addr);
		}
		else
		{
			icon.setVisibility(VISIBLE);
			signNameText.setVisibility(VISIBLE);
			focusButton.setVisibility(VISIBLE);
			ImageLoaderHelper.displayPhoto(ImageUtils.toAbsoluteUrl(userConcern.getU_icon()), icon);
			if("5".equals(userConcern.getU_total_star()))
			{ // vip tag
				vipBadge.setVisibility(VISIBLE);
			}
			signNameText.setText(userConcern.getU_signname());
		}
		// The buttons are set after both branches because each branch forces the focus button
		// visible, and refreshButtons may then hide it.
		refreshButtons();
		nameText.setText(userConcern.getU_name());
	}

	/**
	 * Hides every optional view, then puts the focus button back in its default visible,
	 * clickable, unselected state; the unfocus button becomes clickable again.
	 */
	final void resetItem ()
	{
		icon.setVisibility(GONE);
		project1View.setVisibility(GONE);
		project2View.setVisibility(GONE);
		project3View.setVisibility(GONE);
		ratingBar.setVisibility(GONE);
		signNameText.setVisibility(GONE);
		addressRow.setVisibility(GONE);
		focusButton.setVisibility(GONE);
		unfocusButton.setVisibility(GONE);
		rangeText.setVisibility(GONE);
		vipBadge.setVisibility(GONE);
		rankingIcon.setVisibility(GONE);
		positionText.setVisibility(GONE);
		// 重置状态
		focusButton.setVisibility(VISIBLE);
		unfocusButton.setVisibility(GONE);
		focusButton.setSelected(false);
		focusButton.setClickable(true);
		unfocusButton.setClickable(true);
		focusButton.setText("关注");
	}

	/**
	 * Without a stored session, only the login prompt appears. Otherwise a cancelable alert hands
	 * the choice to UnfocusConfirmListener.
	 */
	@org.androidannotations.annotations.Click(R.id.btn_unfocuson)
	public void onUnfocusClicked ()
	{
		if(!UserSession.isSessionStored())
		{
			UserSession.showLoginPrompt(getContext());
		}
		else
		{
			AlertHelper.showAlert("提示", "确定要取消关注吗？", "取消", new String[] {"确定"}, null, getContext(),
			                      AlertView.Style.Alert, new UnfocusConfirmListener(this)
			                     ).setCancelable(true).show();
		}
	}

	/**
	 * Uses the same session gate as unfollowing, but the follow request goes out directly, with no
	 * confirmation.
	 */
	@org.androidannotations.annotations.Click(R.id.btn_focuson)
	public void onFocusClicked ()
	{
		if(!UserSession.isSessionStored())
		{
			UserSession.showLoginPrompt(getContext());
		}
		else
		{
			// Disabled until FollowCallback arrives so repeated taps cannot send duplicate
			// requests.
			focusButton.setClickable(false);
			UserConcernApi.followUser(UserSession.getSessionUserId(), userConcern.getU_linkid());
		}
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Paired with the unregister in onDetachedFromWindow.
		EventBusHelper.register(this);
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	/**
	 * Re-enables the focus button for both outcomes. On success, the link id read from the
	 * callback's request is saved to UserCache.userStore unless isFollowing already reports it, so
	 * a repeated result adds no duplicate. refreshButtons then redraws this row from the cache for
	 * its own linkId.
	 */
	public void onEvent(UserConcernApi.FollowCallback callback)
	{
		if(callback.isFailed())
		{
			SVProgressHUD.showErrorWithStatus(getContext(), callback.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
			focusButton.setClickable(true);
		}
		else
		{
			focusButton.setClickable(true);
			UserStore userStore = UserCache.userStore;
			String requestedLinkId = callback.request.getUc_req_uf_linkid();
			if(!userStore.isFollowing(requestedLinkId))
			{
				UserConcern conc = new UserConcern();
				conc.setU_linkid(requestedLinkId);
				userStore.saveConcern(conc);
			}
			refreshButtons();
		}
	}

	/**
	 * Only failure is handled: the unfocus button is re-enabled and the error is shown. On success
	 * the button stays disabled.
	 */
	public void onEvent(UserConcernApi.UnfollowCallback callback)
	{
		if(callback.isFailed())
		{
			unfocusButton.setClickable(true);
			SVProgressHUD.showErrorWithStatus(getContext(), callback.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
		}
	}
}
