/*
 * Drives a profile home screen: it fills a header from a User and opens related screens when
 * buttons are tapped. Most open methods first test UserSession.isSessionStored and show a login
 * prompt instead when no session exists; openProductList and openSettings skip that test. The
 * header is drawn by showUser, called once when MineHomeFragment_ binds the views and again from
 * the two EventBus onEvent handlers as login or profile callbacks arrive.
 */
package com.ralvimex.mine;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.seltadex.entity.User;
import com.ralvimex.api.UserApi.LoginCallback;
import com.ralvimex.api.UserApi.UserProfileCallback;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.ImageUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.mine.product.ProductActivity_;
import com.ralvimex.user.UserHomeActivity_;
import com.ralvimex.usermsg.manage.UserMsgManageActivity_;
import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.util.UserSession;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mine_home)
public class MineHomeFragment extends Fragment {

  @ViewById
  CircleImageView avatarImage;
  @ViewById
  TextView nameText;
  @ViewById
  TextView accountText;
  @ViewById
  TextView followingCountText;
  @ViewById
  TextView fansCountText;
  @ViewById
  View manageButton;

  @Click(R.id.btn_home)
  public final void openUserHome() {
    if (!UserSession.isSessionStored()) {
      UserSession.showLoginPrompt(getActivity());
    } else {
      String linkId = UserSession.getSessionLinkId();
      UserHomeActivity_.intent(getActivity()).userLinkId(linkId).start();
    }
  }

  /**
   * Does nothing for a null user, leaving the current header. Type "4" shows manageButton and one
   * pair of count labels; any other type, including null, hides it and uses the other pair. Each
   * call touches every header view, so a later call fully replaces an earlier one.
   */
  final void showUser(User user) {
    if (user != null) {
      String u_type = user.getU_type();
      if ("4".equals(u_type)) {
        manageButton.setVisibility(View.VISIBLE);
        followingCountText.setText("钓场关注");
        fansCountText.setText("钓场粉丝");
      } else {
        manageButton.setVisibility(View.GONE);
        followingCountText.setText("我的关注");
        fansCountText.setText("我的粉丝");
      }
      nameText.setText(user.getU_name());
      if ("4".equals(u_type)) {
        String u_phone = user.getU_phone();
        if (StringUtils.isEmpty(u_phone)) {
          u_phone = user.getU_email();
        }
        if (!StringUtils.isEmpty(u_phone)) {
          accountText.setText(u_phone);
          accountText.setVisibility(View.VISIBLE);
        } else {
          accountText.setVisibility(View.GONE);
        }
      } else {
        String u_signname = user.getU_signname();
        if (StringUtils.isEmpty(u_signname)) {
          accountText.setText("签名：");
        } else {
          accountText.setText(u_signname.trim());
        }
        accountText.setVisibility(View.VISIBLE);
      }
      // The stored icon path goes through ImageUtils.toAbsoluteUrl before loading; an empty one
      // sets the launcher drawable so a previous user's photo does not stay.
      String u_icon = user.getU_icon();
      if (!StringUtils.isEmpty(u_icon)) {
        ImageLoaderHelper.displayPhoto(ImageUtils.toAbsoluteUrl(u_icon), avatarImage);
      } else {
        avatarImage.setImageResource(R.drawable.ic_launcher);
      }
    }
  }

  /**
   * manageButton is this same btn_guanli view, so a tap can only reach here while showUser keeps
   * it visible for a type "4" user.
   */
  @Click(R.id.btn_guanli)
  public final void openMessageManage() {
    if (!UserSession.isSessionStored()) {
      UserSession.showLoginPrompt(getActivity());
    } else {
      String linkId = UserSession.getSessionLinkId();
      UserMsgManageActivity_.intentBuilder(getActivity()).withLinkId(linkId).start();
    }
  }

  /*
  添加好友
   */
  @Click(R.id.btn_add)
  public final void openAddFriends() {
    if (!UserSession.isSessionStored()) {
      UserSession.showLoginPrompt(getActivity());
    } else {
      AddFriendsActivity_.intentBuilder(this).start();
    }
  }

  /*
  我的关注
   */
  @Click(R.id.btn_focuson)
  public final void openFollowingList() {
    if (!UserSession.isSessionStored()) {
      UserSession.showLoginPrompt(getActivity());
    } else {
      String loginId = UserSession.getSessionLinkId();
      UserConcernActivity_.intentBuilder(getActivity()).withLinkId(loginId).withListType("1").start();
    }
  }

  /*
  我的粉丝
   */
  @Click(R.id.btn_fans)
  public final void openFansList() {
    if (!UserSession.isSessionStored()) {
      UserSession.showLoginPrompt(getActivity());
    } else {
      String loginId = UserSession.getSessionLinkId();
      UserConcernActivity_.intentBuilder(getActivity()).withLinkId(loginId).withListType("2").start();
    }
  }

  /*
  点赞
   */
  @Click(R.id.btn_praise)
  public final void openPraiseList() {
    if (!UserSession.isSessionStored()) {
      UserSession.showLoginPrompt(getActivity());
    } else {
      // Unlike the other handlers, this one passes the session user id rather than the link id.
      String loginId = UserSession.getSessionUserId();
      MyPraiseUmActivity_.intentBuilder(this).withUserId(loginId).start();
    }
  }

  /*
  商品列表
   */
  @Click(R.id.btn_product)
  public final void openProductList() {
    ProductActivity_.intentBuilder(getActivity()).start();
  }

  @Click(R.id.btn_setting)
  public final void openSettings() {
    SettingActivity_.intentBuilder(this).start();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // MineHomeFragment_ registers when views are bound, so the onEvent handlers stay live until
    // this unregister.
    EventBus.getDefault().unregister(this);
  }

  public void onEvent(LoginCallback callback) {
    // Only a failed login that still has keepLogin set resets the header, to the same type "1"
    // placeholder MineHomeFragment_ shows without a session.
    if (callback.isFailed() && callback.keepLogin) {
      User user = new User();
      user.setU_name("游客");
      user.setU_type("1");
      showUser(user);
    }
  }

  public void onEvent(UserProfileCallback callback) {
    // Applies a profile only on success with a stored session and a u_linkid equal to the session
    // link id by StringUtils.isEqual, so profiles of other users leave the header alone.
    if (!callback.isFailed() && UserSession.isSessionStored()) {
      User user = callback.response;
      if (StringUtils.isEqual(user.getU_linkid(), UserSession.getSessionLinkId())) {
        showUser(user);
      }
    }
  }
}
