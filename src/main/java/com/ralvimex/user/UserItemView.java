/*
 * Shows one user as a list row and lets the viewer follow that user. bind resets every optional
 * widget and can show a rank. For users of type "4" it shows a rating, an address and project
 * markers; for other users it shows a signature, a VIP badge and a follow button. It can also show
 * a distance. The follow button's state comes from UserCache. toggleFocus sends a follow request,
 * and the reply arrives as a FollowCallback event, which records the concern in the user store and
 * redraws the button. The row listens on the event bus only while it is attached to a window.
 */
package com.ralvimex.user;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.User;
import com.seltadex.entity.UserConcern;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.UserApi;
import com.ralvimex.api.UserConcernApi;
import com.ralvimex.data.UserStore;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.ImageUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_user_item)
public class UserItemView
  extends LinearLayout
{
  @ViewById
  ImageView avatarView;
  @ViewById
  View vipBadge;
  @ViewById
  Button focusButton;
  @ViewById
  Button unfocusButton;
  @ViewById
  TextView nameView;
  @ViewById
  TextView rankText;
  @ViewById
  ImageView rankIcon;
  @ViewById
  RatingBar ratingBar;
  @ViewById
  TextView addressText;
  @ViewById
  TextView signNameText;
  @ViewById
  TextView distanceText;
  @ViewById
  View addressView;
  @ViewById
  View projectOne;
  @ViewById
  View projectTwo;
  @ViewById
  View projectThree;
  private boolean showDistance = false;
  private User user;
  
  public UserItemView(Context context)
  {
    super(context);
  }
  
  /**
   * Reads two UserCache flags for the bound user. The first, with true, decides whether the button
   * shows a followed state; the second, with false, picks the mutual-follow label over the plain
   * followed label. A followed button is selected and not clickable, so it cannot be tapped again.
   */
  private void refreshFocusButton()
  {
    if (UserCache.isUserConcerned(this.user.getU_linkid(), true)) {
      if (UserCache.isUserConcerned(this.user.getU_linkid(), false)) {
        focusButton.setText("互相关注");
      } else {
        focusButton.setText("已关注");
      }
      focusButton.setSelected(true);
      focusButton.setClickable(false);
    }else {
      focusButton.setText("关注");
      focusButton.setSelected(false);
      focusButton.setClickable(true);
    }
  }

  @Click(R.id.btn_focuson)
  public final void toggleFocus()
  {
    // Without a stored session the viewer is asked to log in and no request is sent.
    if (!UserSession.isSessionStored()) {
      UserSession.showLoginPrompt(getContext());
    } else {
      // The button stays disabled until the FollowCallback arrives, which stops repeated requests.
      // A failed reply re-enables it.
      this.focusButton.setClickable(false);
      UserConcernApi.followUser(UserSession.getSessionUserId(), this.user.getU_linkid());
    }
  }
  
  @Click(R.id.item)
  public final void openUserHome()
  {
    // The bound user is posted as a sticky profile result, as both request and response, before
    // the home screen starts. A subscriber that registers later still receives it.
    RequestCallback profileCallback = new UserApi.UserProfileCallback();
    profileCallback.request = this.user;
    profileCallback.response = this.user;
    EventBus.getDefault().postSticky(profileCallback);
    UserHomeActivity_.intent(getContext()).userLinkId(this.user.getU_linkid()).start();
  }
  
  public final void bind(User user, boolean showRank, boolean showDistance, int rank)
  {
    // Rows are reused, so every optional widget is hidden first and only what this user needs is
    // shown again.
    resetViews();
    this.showDistance = showDistance;
    if (showRank) {
      // rank is zero-based. Ranks 0, 1 and 2 each get their own icon and any other rank gets the
      // generic one. The text shows rank + 1, so rank 0 reads "1".
      if (rank == 0) {
        this.rankIcon.setImageResource(R.drawable.p1);
      } else if (rank == 1) {
        this.rankIcon.setImageResource(R.drawable.p2);
      } else if (rank == 2) {
        this.rankIcon.setImageResource(R.drawable.p3);
      } else {
        this.rankIcon.setImageResource(R.drawable.pn);
      }
      this.rankText.setText(String.valueOf(rank + 1));
      this.rankText.setVisibility(View.VISIBLE);
      this.rankIcon.setVisibility(View.VISIBLE);
    }
    this.user = user;
    if ("4".equals(user.getU_type()))
    {
      String iconUrl = ImageUtils.toAbsoluteUrl(user.getU_icon());
      ImageLoaderHelper.displayPhoto(iconUrl, this.avatarView);
      String totalStar = user.getU_total_star();
      // An empty star value gives a rating of 0. Any other value must parse as a float.
      float rating = 0.0F;
      if (!StringUtils.isEmpty(totalStar)) {
        rating = Float.parseFloat(totalStar);
      }
      this.ratingBar.setRating(rating);
      String address = user.getU_address();
      this.addressText.setText(address);
      String projects = user.getU_projects();
      if (!StringUtils.isEmpty(projects))
      {
        // Markers are chosen by substring, so a value such as "1,3" shows the first and third
        // markers.
        if (projects.contains("1")) {
          this.projectOne.setVisibility(View.VISIBLE);
        }
        if (projects.contains("2")) {
          this.projectTwo.setVisibility(View.VISIBLE);
        }
        if (projects.contains("3")) {
          this.projectThree.setVisibility(View.VISIBLE);
        }
      }
      this.avatarView.setVisibility(View.VISIBLE);
      this.ratingBar.setVisibility(View.VISIBLE);
      this.addressView.setVisibility(View.VISIBLE);
    }
    else
    {
      String iconUrl = ImageUtils.toAbsoluteUrl(user.getU_icon());
      ImageLoaderHelper.displayPhoto(iconUrl, this.avatarView);
      String totalStar = user.getU_total_star();
      System.out.println("star:" + totalStar);
      // Only a star value of exactly "5" shows the VIP badge.
      if ("5".equals(totalStar)) {
        this.vipBadge.setVisibility(View.VISIBLE);
      }
      String signName = user.getU_signname();
      this.signNameText.setText(signName);
      this.avatarView.setVisibility(View.VISIBLE);
      this.signNameText.setVisibility(View.VISIBLE);
      this.focusButton.setVisibility(View.VISIBLE);
      refreshFocusButton();
    }
    String name = user.getU_name();
    this.nameView.setText(name);
    if (this.showDistance)
    {
      double range = user.getU_range();
      DecimalFormat format = new DecimalFormat("#0.00");
      // Distances under 1000 are shown with two decimals and an "m" suffix. Larger ones are
      // divided by 1000 and get a "km" suffix: 850 becomes "850.00m" and 2500 becomes "2.50km".
      if (range < 1000.0D) {
        this.distanceText.setText(format.format(range) + "m");
      } else {
        this.distanceText.setText(format.format(range / 1000.0D) + "km");
      }
      this.distanceText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Besides hiding widgets, this returns the follow button to its unfollowed, clickable state and
   * clears showDistance, so a reused row keeps nothing from the previous user.
   */
  final void resetViews()
  {
    this.avatarView.setVisibility(View.GONE);
    this.vipBadge.setVisibility(View.GONE);
    this.projectOne.setVisibility(View.GONE);
    this.projectTwo.setVisibility(View.GONE);
    this.projectThree.setVisibility(View.GONE);
    this.ratingBar.setVisibility(View.GONE);
    this.signNameText.setVisibility(View.GONE);
    this.addressView.setVisibility(View.GONE);
    this.focusButton.setVisibility(View.GONE);
    // The rank widgets are INVISIBLE rather than GONE, so they still take their space in the row.
    this.rankText.setVisibility(View.INVISIBLE);
    this.rankIcon.setVisibility(View.INVISIBLE);
    this.unfocusButton.setVisibility(View.GONE);
    this.focusButton.setText("关注");
    this.focusButton.setSelected(false);
    this.focusButton.setClickable(true);
    this.distanceText.setVisibility(View.GONE);
    this.showDistance = false;
  }
  
  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Subscribing only while attached, paired with the unregister on detach, keeps detached rows
    // from reacting to follow events.
    EventBusHelper.register(this);
  }
  
  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }
  
  public void onEvent(UserConcernApi.ConcernsChangedEvent event)
  {
    // Any change in the cached concerns redraws the button for whichever user is bound now.
    refreshFocusButton();
  }
  
  public void onEvent(UserConcernApi.FollowCallback callback)
  {
    if (callback.isFailed())
    {
      // A failure shows the server message and makes the button clickable again.
      SVProgressHUD.showErrorWithStatus(getContext(), callback.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
      focusButton.setClickable(true);
      return;
    }
    // Every attached row receives each FollowCallback. The concern is therefore saved only when
    // the store lacks it, which keeps one entry per followed id.
    UserStore store = UserCache.userStore;
    String linkId = callback.request.getUc_req_uf_linkid();
    if (!store.isFollowing(linkId))
    {
      UserConcern concern = new UserConcern();
      concern.setU_linkid(linkId);
      store.saveConcern(concern);
    }
    refreshFocusButton();
  }
}
