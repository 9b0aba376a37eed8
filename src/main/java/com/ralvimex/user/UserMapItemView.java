/*
 * Shows a user as a map-list row and offers navigation from the device to that user. bind stores
 * the user's id and coordinates and shows a rating for users of type "4". Tapping the navigation
 * button collects the installed map apps and asks LocationHelper for a position fix tagged with
 * this view. The reply comes back as a LocationCallback event, and an action sheet then lets the
 * viewer pick an app. onItemClick starts navigation from the device position to the stored user
 * position. Tapping the row itself opens the user's home screen.
 */
package com.ralvimex.user;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.User;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.map.MapNavigator;
import com.ralvimex.lib.map.NavigationParams;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.LocationHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_user_map_item)
public class UserMapItemView
  extends LinearLayout
  implements View.OnClickListener, OnItemClickListener
{
  @ViewById
  TextView nameText;
  @ViewById
  RatingBar ratingBar;
  @ViewById
  View projectOne;
  @ViewById
  View projectTwo;
  @ViewById
  View projectThree;
  /**
   * Holds the app names last offered in the action sheet. onItemClick indexes into this list by
   * the picked position.
   */
  private List<String> mapApps;
  private String linkId;
  private LatLng myLocation;
  private LatLng userLocation;
  
  public UserMapItemView(Context context)
  {
    super(context);
    // The row handles its own taps to open the user's home screen.
    setOnClickListener(this);
  }
  
  @Click(R.id.btn_navigation)
  public final void showMapChooser()
  {
    List<String> installedApps = MapNavigator.getInstalledMapApps(getContext());
    if (installedApps.isEmpty()) {
      SVProgressHUD.showInfoWithStatus(getContext(), "请安装地图软件", SVProgressHUD.SVProgressHUDMaskType.None);
    } else {
      // The first list found is kept as is; later lists are copied into it, so the same list
      // object is reused across taps.
      if (mapApps == null) {
        mapApps = installedApps;
      } else {
        mapApps.clear();
        mapApps.addAll(installedApps);
      }
      // Location is requested only from an Activity context, because both the request and the
      // later action sheet need an Activity. Any other context shows the location-failed message
      // instead.
      if ((getContext() instanceof Activity))
      {
        // The progress mask stays up until the matching LocationCallback dismisses it.
        SVProgressHUD.showWithMaskType(getContext(), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
        LocationHelper.requestLocationWithTag((Activity)getContext(), this);
      }
      else
      {
        SVProgressHUD.showErrorWithStatus(getContext(), "定位失败，请稍后再试！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
      }
    }
  }
  
  final void hideProjects()
  {
    this.projectOne.setVisibility(View.GONE);
    this.projectTwo.setVisibility(View.GONE);
    this.projectThree.setVisibility(View.GONE);
    this.ratingBar.setVisibility(View.GONE);
  }
  
  public final void bind(User user)
  {
    this.linkId = user.getU_linkid();
    String type = user.getU_type();
    // Rows are reused, so the projects and rating are hidden before this user's type decides what
    // shows again.
    hideProjects();
    if ("4".equals(type)) {
      this.ratingBar.setVisibility(View.VISIBLE);
      this.ratingBar.setRating(NumberUtils.toFloat(user.getU_total_star()));
    }
    double lat = NumberUtils.toDouble(user.getU_lat());
    double lng = NumberUtils.toDouble(user.getU_lng());
    this.userLocation = new LatLng(lat, lng);
    String name = user.getU_name();
    this.nameText.setText(name);
  }
  
  @Override
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    EventBusHelper.register(this);
  }
  
  @Override
  public void onClick(View view)
  {
    // The equals check ignores clicks from any other view. An empty linkId, as before bind, opens
    // nothing.
    if ((equals(view)) && (!StringUtils.isEmpty(this.linkId))) {
      UserHomeActivity_.intent(getContext()).userLinkId(this.linkId).start();
    }
  }
  
  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }
  
  public void onEventMainThread(LocationCallback callback)
  {
    // Every attached row gets each LocationCallback, so only the row whose tag matches this view
    // reacts.
    if (callback.matches(this))
    {
      SVProgressHUD.getInstance(getContext()).dismiss();
      if (callback.isFailed())
      {
        SVProgressHUD.showErrorWithStatus(getContext(), "定位失败，请稍后再试！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
      }
      else
      {
        AMapLocation location = callback.response;
        // The device position is saved here because onItemClick runs later, when the viewer picks
        // an app.
        this.myLocation = new LatLng(location.getLatitude(), location.getLongitude());
        new AlertView("选择地图", null, "取消", null, mapApps.toArray(new String[mapApps.size()]),
          (Activity)getContext(), AlertView.Style.ActionSheet, this).setCancelable(true).show();
      }
    }
  }

  @Override
  public void onItemClick(Object object, int position)
  {
    // -1 is the cancel button of the action sheet
    if (position != -1)
    {
      // The position indexes mapApps, in the same order as the names shown in the sheet.
      String mapName = this.mapApps.get(position);
      NavigationParams params = new NavigationParams();
      params.startName = "我的位置";
      params.startLatitude = this.myLocation.latitude;
      params.startLongitude = this.myLocation.longitude;
      params.endName = this.nameText.getText().toString();
      params.endLatitude = this.userLocation.latitude;
      params.endLongitude = this.userLocation.longitude;
      // Each of the three supported app names leads to its own navigator call; any other name does
      // nothing.
      if ("高德地图".equals(mapName)) {
        MapNavigator.navigateWithAmap(getContext(), params);
      } else if ("百度地图".equals(mapName)) {
        MapNavigator.navigateWithBaidu(getContext(), params);
      } else if ("腾讯地图".equals(mapName)) {
        MapNavigator.navigateWithTencent(getContext(), params);
      }
    }
  }
}
