/*
 * Builds and sends a user message with text, photos, a place, a fish type, a catch count and
 * optional fishery star scores. A location event starts a nearby-users lookup. If the first result
 * lies within distance 100, it sets linkId and adds that fishery's name to the place text, and
 * rating is blocked until linkId is set. Submitting checks the text, fills a UserMsg and posts it
 * as JSON. The save event then either re-enables the send button or records the score and closes
 * the screen. Back presses pass through a discard alert with its own listener, while fish-type
 * picks arrive through this class's onItemClick.
 */
package com.ralvimex.usermsg;

import com.ralvimex.network.ApiClient;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.seltadex.entity.User;
import com.seltadex.entity.UserMsg;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.UserApi;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.util.AlertHelper;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.ScoreHelper;
import com.ralvimex.fishery.FisheryScoreActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.geo.DistanceFormatter;
import com.ralvimex.lib.util.AppUtils;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.lib.view.PhotoGridViewAdapter;
import com.ralvimex.user.UserAddressEditActivity_;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * The alert listener that this class implements serves only the fish-type alert; the discard alert
 * uses BackPressDialogListener, so its clicks never change the fish type.
 */
@EActivity(R.layout.activity_layout_usermsg_send)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class SendUserMsgActivity
  extends BaseActivity
  implements OnItemClickListener
{
  @ViewById(R.id.btn_send)
  View sendButton;
  @ViewById
  EditText contentEdit;
  @ViewById
  GridView photoGrid;
  @Bean
  PhotoGridViewAdapter imagePicker;
  @ViewById
  TextView fishTypeText;
  @ViewById
  TextView addressText;
  @ViewById
  EditText numEdit;
  @ViewById
  RatingBar ratingBar;
  /**
   * These star scores are passed to the score screen, and they go into the message only when
   * hasRating is true.
   */
  int totalStar;
  int environmentStar;
  int serviceStar;
  int priceStar;
  /**
   * The fishery link id comes from the nearest nearby user and stays null until a close enough
   * match arrives.
   */
  String linkId;
  boolean hasRating;
  @Extra("u_id")
  String userId;
  /**
   * Holds the fish type code, which is the pick-list position plus one; it stays null until a type
   * is picked, and submit then leaves the type unset.
   */
  private String fishTypeName;
  
  @Click({R.id.btn_score})
  public final void rateFishery(){
    // Only the nearby-users onEvent sets linkId, so rating needs that lookup to have matched a
    // fishery first.
    if (linkId == null)
    {
      SVProgressHUD.showErrorWithStatus(this, "没有定位到附近钓场！", SVProgressHUDMaskType.GradientCancel);
      return;
    }
    // recordScore, called after a successful post, feeds the same check, so a score sent with a
    // post also blocks rating again.
    if (ScoreHelper.isScoreDue(this.linkId))
    {
      // Request code 2; the current stars and place text go to the score screen.
      FisheryScoreActivity_.createIntentBuilder(this).scoreType(1).linkId(linkId).fisherName(addressText.getText().toString()).totalStars(totalStar).environmentStars(environmentStar).serviceStars(serviceStar).priceStars(priceStar).startForResult(2);
      return;
    }
    SVProgressHUD.showErrorWithStatus(this, "你已经对该钓场评过分了，请7天之后再来吧！", SVProgressHUDMaskType.GradientCancel);
  }
  
  @Click({R.id.btn_fishnum})
  public final void showNumKeyboard(){
    AppUtils.showKeyboard(this, numEdit);
  }
  
  @Click({R.id.btn_fishtype})
  public final void pickFishType(){
    // The fifteen names sit at positions 0 to 14, and onItemClick turns those into codes 1 to 15.
    AlertHelper.showAlert("渔获种类", null, null, null, new String[] { "鲫鱼", "鲤鱼", "草鱼", "青鱼", "鲶鱼", "彩虹鲷", "蓝鲨", "黄颡", "白鲢", "花鲢", "锦鲤", "金鲫", "鲂鱼", "罗非鱼", "生鱼" }, this, AlertView.Style.Alert, this).setCancelable(true).show();
  }
  
  @Click({R.id.btn_location})
  public final void selectAddress(){
    // Request code 4; this result, like every other one, reaches onActivityResult.
    UserAddressEditActivity_.intent(this).editMode(false).startForResult(4);
  }
  
  @Click({R.id.btn_send})
  public final void submitUserMsg()
  {
    // The button goes off and the HUD goes on before validation, so each failed check below must
    // dismiss the HUD and re-enable the button, or the screen stays blocked.
    sendButton.setClickable(false);
    SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.Black);
    String content = contentEdit.getText().toString();
    if (StringUtils.isEmpty(content))
    {
      SVProgressHUD.getInstance(this).dismiss();
      SVProgressHUD.showErrorWithStatus(this, "内容不能为空！", SVProgressHUDMaskType.GradientCancel);
      this.sendButton.setClickable(true);
      return;
    }
    // The checks run in order: empty, then shorter than five characters, then blank. Five spaces
    // pass the first two and fail the third, while "ab c" fails on length.
    if (content.length() < 5)
    {
      SVProgressHUD.getInstance(this).dismiss();
      SVProgressHUD.showErrorWithStatus(this, "您发布的渔圈动态文字较少，请输入5个字以上。", SVProgressHUDMaskType.GradientCancel);
      this.sendButton.setClickable(true);
      return;
    }
    if (StringUtils.isEmpty(content.trim()))
    {
      SVProgressHUD.getInstance(this).dismiss();
      SVProgressHUD.showErrorWithStatus(this, "内容不能为空格！", SVProgressHUDMaskType.GradientCancel);
      this.sendButton.setClickable(true);
      return;
    }
    // Formatting comes after validation, so the length rule applies to the raw typed text.
    content = StringUtils.formatContent(this, content);
    UserMsg msg = new UserMsg();
    msg.setUm_content(content);
    msg.setUm_images(imagePicker.getPhotoPaths());
    String address = addressText.getText().toString();
    // The fixed no-fishery label is never sent as an address.
    if (!"附近没有钓场".equals(address)) {
      msg.setUm_address(address);
    }
    if (!StringUtils.isEmpty(fishTypeName)) {
      msg.setUm_fishtype(fishTypeName);
    }
    String num = numEdit.getText().toString();
    // An empty catch count is sent as "0".
    msg.setUm_num(StringUtils.isEmpty(num) ? "0" : num);
    if (hasRating)
    {
      msg.setUm_environment_star(String.valueOf(environmentStar));
      msg.setUm_service_star(String.valueOf(serviceStar));
      msg.setUm_price_star(String.valueOf(priceStar));
      msg.setUm_total_star(String.valueOf(totalStar));
    }
    msg.setUm_req_type("1");
    msg.setU_id(userId);
    msg.setUm_type("1");
    // The button stays off here; the onEvent for UserMsgSaveHandler dismisses the HUD and restores
    // the button if the save fails.
    RequestManager.postJsonWithCallback(ApiClient.HOST + "/api/um", msg, new UserMsgApi.UserMsgSaveHandler());
  }
  
  @Click({R.id.btn_back})
  public final void onBackClick(){
    onBackPressed();
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  { 
    super.onActivityResult(requestCode, resultCode, data);
    // Every result, including request codes 2 and 4, goes to the photo adapter after the base
    // class has handled it.
    this.imagePicker.handleActivityResult(requestCode, resultCode, data);
  }
  
  public void onBackPressed()
  {
    // While an alert is showing, back only closes that alert rather than stacking the discard
    // prompt on top.
    if (AlertHelper.isAlertShowing(this))
    {
      AlertHelper.dismissAlert(this);
      return;
    }
    AlertHelper.showAlert("提示", "确定放弃发布渔圈吗？", "取消", new String[] { "确定" }, null, this, AlertView.Style.Alert, new BackPressDialogListener(this)).setCancelable(true).show();
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    // The activity and the photo adapter both leave the event bus, so no events reach the
    // destroyed screen.
    EventBus.getDefault().unregister(this);
    this.imagePicker.unregisterEventBus();
  }
  
  public void onEvent(LocationCallback event)
  {
    // Events meant for another receiver are ignored, and a failed location shows its message and
    // stops before any lookup.
    if (event.matches(this)) {
      if (event.isFailed()) {
        SVProgressHUD.showErrorWithStatus(this, event.errorMessage, SVProgressHUDMaskType.GradientCancel);
        return;
      }
    } else {
      return;
    }
    AMapLocation location = event.response;
    // The lookup goes out before the city is set, and the reply in the next onEvent appends the
    // fishery name after that city.
    UserApi.fetchNearbyUsers(location.getLongitude(), location.getLatitude(), 1);
    if (!StringUtils.isEmpty(location.getCity())) {
      addressText.setText(location.getCity());
    }
  }
  
  public void onEvent(UserApi.NearbyUsersCallback event)
  {
    if (event.isFailed())
    {
      SVProgressHUD.showErrorWithStatus(this, event.errorMessage, SVProgressHUDMaskType.GradientCancel);
      return;
    }
    // No one nearby leaves the place and linkId as they are.
    if (event.response.isEmpty()) {
      return;
    }
    // The first entry counts as the nearest and is compared with the coordinates the query was
    // sent with.
    User query = event.request;
    User nearest = event.response.get(0);
    double lat = NumberUtils.toDouble(query.getU_lat());
    double lng = NumberUtils.toDouble(query.getU_lng());
    double lat2 = NumberUtils.toDouble(nearest.getU_lat());
    double lng2 = NumberUtils.toDouble(nearest.getU_lng());
    // Only take the nearest fishery when it is close enough to the user
    if (DistanceFormatter.calculateDistance(lng, lat, lng2, lat2) <= 100.0D)
    {
      // The limit is inclusive, so a distance of exactly 100.0 still sets linkId.
      linkId = nearest.getU_linkid();
      String content = addressText.getText().toString();
      // With city "A" and fishery "B" the text becomes "A B"; with no city it is just "B".
      if (content.length() > 0)
      {
        addressText.setText(content + " " + nearest.getU_name());
        return;
      }
      addressText.setText("" + nearest.getU_name());
    }
  }
  
  public void onEvent(UserMsgApi.UserMsgSaveHandler event)
  {
    // The HUD from submitUserMsg is dismissed first, whatever the outcome.
    SVProgressHUD.getInstance(this).dismiss();
    if (event.isFailed())
    {
      SVProgressHUD.showErrorWithStatus(this, event.errorMessage, SVProgressHUDMaskType.GradientCancel);
      sendButton.setClickable(true);
      return;
    }
    // The score sent with the post counts for the seven days too.
    if (hasRating) {
      ScoreHelper.recordScore(linkId);
    }
    SVProgressHUD.showSuccessWithStatus(this, "发布成功！");
    AppUtils.hideKeyboard(this);
    // finish() closes the screen directly, so the discard prompt in onBackPressed never shows.
    finish();
  }
  
  public void onItemClick(Object alert, int position)
  {
    // The first pick, at position 0, becomes code "1"; the code is kept for submitUserMsg, and
    // AppUtils supplies the name shown.
    fishTypeName = String.valueOf(position + 1);
    String fishName = AppUtils.getFishName(fishTypeName);
    fishTypeText.setText(fishName);
  }
  
  // Discard confirmed: hide the keyboard and leave through the default back handling
  void discardAndExit()
  {
    AppUtils.hideKeyboard(this);
    // This must call super, because this class's onBackPressed would only open the discard prompt
    // again.
    super.onBackPressed();
  }
}
