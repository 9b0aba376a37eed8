/*
 * Composes and publishes a UserMsg. Picker screens opened for results 5 to 8 and the radio and
 * fish-type choices fill the shared userMsg, submit checks the form, and uploadMsg copies the text
 * inputs in on a background thread. Publishing takes two requests: a lookup of at most one
 * existing message for the same user and push type, handled by onEvent(UserLinkListHandler), and,
 * only if that list is empty, a save handled by onEvent(UserMsgSaveHandler). submitView stays
 * unclickable from the submit tap until a failure or the save reply, so one form is sent at a
 * time.
 */
package com.ralvimex.usermsg.manage;

import com.ralvimex.network.ApiClient;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.UserMsg;
import com.ralvimex.activity.EditTextActivity_;
import com.ralvimex.activity.PickDateTimeActivity_;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.AppUtils;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.lib.view.PhotoGridViewAdapter;
import com.ralvimex.util.AlertHelper;
import com.ralvimex.util.JsonUtils;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserCache;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_fisherymsg_send)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class FisheryMsgSendActivity extends BaseActivity {

    /**
     * Id of the user the message is sent for, supplied as an intent extra and read when both
     * requests are built.
     */
    @Extra
    String userId;

    /**
     * Accumulates choices from the result handlers and dialogs, gets the text inputs in uploadMsg,
     * and is the same object later sent by the save request.
     */
    UserMsg userMsg = new UserMsg();

    @ViewById
    GridView imageGrid;

    @Bean
    PhotoGridViewAdapter imageSelector;

    @ViewById
    RadioButton projectRadioOne;

    @ViewById
    RadioButton projectRadioTwo;

    @ViewById
    RadioButton projectRadioThree;

    @ViewById
    TextView pushTypeText;

    @ViewById
    EditText spotCountInput;

    @ViewById
    TextView startTimeText;

    @ViewById
    TextView endTimeText;

    @ViewById
    TextView releaseTimeText;

    @ViewById
    EditText releaseWeightInput;

    @ViewById
    EditText tagFishCountInput;

    @ViewById
    EditText fishStockWeightInput;

    @ViewById
    EditText ticketPriceInput;

    @ViewById
    EditText fishPriceInput;

    @ViewById
    EditText extraInput;

    @ViewById
    TextView contentText;

    @ViewById
    View submitView;

    @Click(R.id.um_content)
    public final void editDescription() {
        String content = contentText.getText().toString();
        // Request code 8 routes the edited text back to onDescriptionResult; the current text is
        // passed in so editing starts from it, capped at 500 characters.
        EditTextActivity_.intent(this).title("渔讯详情").maxLength(500).hint("请输入渔讯详情").text(content).startForResult(8);
    }

    @OnActivityResult(6)
    public final void onEndTimeResult(int resultCode, @OnActivityResult.Extra String endTime) {
        // On cancel nothing changes, so an earlier choice stays. The raw string goes into userMsg
        // for the request, while the label shows it reformatted to minute precision.
        if (resultCode == RESULT_OK) {
            userMsg.setUm_projectendtime(endTime);
            Date date = DateUtils.parseDate(endTime);
            endTimeText.setText(DateUtils.formatDateMinute(date));
        }
    }

    @OnActivityResult(5)
    public final void onStartTimeResult(int resultCode, @OnActivityResult.Extra("endTime") String startTime) {
        if (resultCode == RESULT_OK) {
            // Keeping the raw value matters because pickEndTime passes it as the end picker's
            // minTime.
            userMsg.setUm_projectstarttime(startTime);
            startTimeText.setText(DateUtils.formatDateMinute(DateUtils.parseDate(startTime)));
        }
    }

    @OnActivityResult(7)
    public final void onReleaseTimeResult(int resultCode, @OnActivityResult.Extra("endTime") String releaseTime) {
        if (resultCode == RESULT_OK) {
            // submit checks this label, not userMsg, so that check passes only once a pick has
            // been confirmed here.
            userMsg.setUm_pushstarttime(releaseTime);
            releaseTimeText.setText(DateUtils.formatDateMinute(DateUtils.parseDate(releaseTime)));
        }
    }

    @OnActivityResult(8)
    public final void onDescriptionResult(int resultCode, @OnActivityResult.Extra String text) {
        if (resultCode == RESULT_OK) {
            // Only the label changes here; uploadMsg reads it back into um_content.
            contentText.setText(text);
        }
    }

    @CheckedChange({R.id.um_project_1, R.id.um_project_2, R.id.um_project_3})
    public final void onProjectTypeChanged(CompoundButton buttonView, boolean isChecked) {
        // A radio button also fires with isChecked false when it is deselected; ignoring those
        // calls keeps the newly chosen value. Switching from the second button to the third stores
        // "3" whichever of the two calls arrives first.
        if (isChecked) {
            int id = buttonView.getId();
            switch (id)
            {
                // Ids other than the three project buttons leave um_project unchanged.
                default:
                    break;
                case R.id.um_project_1:
                    userMsg.setUm_project("1");
                    break;
                case R.id.um_project_2:
                    userMsg.setUm_project("2");
                    break;
                case R.id.um_project_3:
                    userMsg.setUm_project("3");
                    break;
            }
        }
    }

    @Click(R.id.start_time_input)
    public final void pickStartTime() {
        String startTime = userMsg.getUm_projectstarttime();
        PickDateTimeActivity_.intent(this).title("开始时间")
                .currentTime(startTime).startForResult(5);
    }

    @Click(R.id.end_time_input)
    public final void pickEndTime() {
        String startTime = userMsg.getUm_projectstarttime();
        String endTime = userMsg.getUm_projectendtime();
        // The stored start time goes in as minTime, tying the end picker to the chosen start.
        PickDateTimeActivity_.intent(this).title("结束时间").currentTime(endTime).minTime(startTime).startForResult(6);
    }

    @Click(R.id.release_time_input)
    public final void pickReleaseTime() {
        String releaseTime = userMsg.getUm_pushstarttime();
        PickDateTimeActivity_.intent(this).title("放鱼时间").currentTime(releaseTime).startForResult(7);
    }

    @Click(R.id.push_type_input)
    public final void pickPushType() {
        AlertHelper.showAlert("放鱼种类", null, null, null,
                new String[]{"\u9cab\u9c7c", "\u9ca4\u9c7c", "\u8349\u9c7c", "\u9752\u9c7c", "\u9cb6\u9c7c",
                        "\u5f69\u8679\u9cb7", "\u84dd\u9ca8", "\u9ec4\u98a1", "\u767d\u9ca2", "\u82b1\u9ca2", "\u9526\u9ca4",
                        "\u91d1\u9cab", "\u9c82\u9c7c", "\u7f57\u975e\u9c7c", "\u751f\u9c7c"},
                this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object obj, int position) {
                        // Positions are zero-based while type ids start at 1, so tapping the third
                        // option stores "3"; with fifteen options the ids run from "1" to "15".
                        String fishTypeId = String.valueOf(position + 1);
                        userMsg.setUm_pushtype(fishTypeId);
                        String fishName = AppUtils.getFishName(fishTypeId);
                        pushTypeText.setText(fishName);
                    }
                }).setCancelable(true).show();
    }

    @Click(R.id.submit)
    public final void submit() {
        // 防止重复提交
        submitView.setClickable(false);

        // Starts true and is cleared only when every check passes, so any failing branch leads to
        // re-enabling the button below.
        boolean hasInvalidInput = true;

        // 隐藏软键盘
        AppUtils.hideKeyboard(this);

        // Shown before validation; each failing branch replaces it with an error status.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Black);

        // Checks run in a fixed order and only the first missing value is reported. Choices are
        // checked on userMsg, times on their labels and numbers on their inputs; a form with
        // project and push type set but no spot count stops at the spot-count message.
        if (StringUtils.isEmpty(userMsg.getUm_project())) {
            SVProgressHUD.showErrorWithStatus(this, "请选择消费类型！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else if (StringUtils.isEmpty(userMsg.getUm_pushtype())) {
            SVProgressHUD.showErrorWithStatus(this, "请选择放鱼类型！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else if (StringUtils.isEmpty(spotCountInput.getText().toString())) {
            SVProgressHUD.showErrorWithStatus(this, "请填写钓位数量！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else if (StringUtils.isEmpty(releaseTimeText.getText().toString())) {
            SVProgressHUD.showErrorWithStatus(this, "请填写放鱼时间！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else if (StringUtils.isEmpty(startTimeText.getText().toString())) {
            SVProgressHUD.showErrorWithStatus(this, "请填写开杆时间！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else if (StringUtils.isEmpty(endTimeText.getText().toString())) {
            SVProgressHUD.showErrorWithStatus(this, "请填写收杆时间！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else if (StringUtils.isEmpty(releaseWeightInput.getText().toString())) {
            SVProgressHUD.showErrorWithStatus(this, "请填写放鱼重量！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else if (StringUtils.isEmpty(tagFishCountInput.getText().toString())) {
            SVProgressHUD.showErrorWithStatus(this, "请填写放标鱼数量！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else if (StringUtils.isEmpty(fishStockWeightInput.getText().toString())) {
            SVProgressHUD.showErrorWithStatus(this, "请填写鱼存重量！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else if (StringUtils.isEmpty(ticketPriceInput.getText().toString())) {
            SVProgressHUD.showErrorWithStatus(this, "请填写票价！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else if (StringUtils.isEmpty(fishPriceInput.getText().toString())){
            SVProgressHUD.showErrorWithStatus(this, "请填写收鱼价格！", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else {
            // The formatted text is written back to the label because uploadMsg reads the
            // description from there, not from this local.
            String content = StringUtils.formatContent(this, contentText.getText().toString());
            contentText.setText(content);
            hasInvalidInput = false;
        }

        if (hasInvalidInput) {
            // Re-enabled so the user can fill the field and submit again.
            submitView.setClickable(true);
        } else {
            // The @Background body runs off the main thread through BackgroundSendTask, so this
            // returns at once and the HUD stays up.
            uploadMsg();
        }

    }

    /**
     * Copies photo paths and every text input into userMsg, then sends only the lookup, not the
     * message itself; the save is sent from onEvent once the lookup finds no match.
     */
    @Background
    public void uploadMsg() {

        String photoPaths = imageSelector.getPhotoPaths();
        userMsg.setUm_images(photoPaths);

        String fishPonCount = spotCountInput.getText().toString();
        userMsg.setUm_location(fishPonCount);

        String releaseWeight = releaseWeightInput.getText().toString();
        userMsg.setUm_pushweight(releaseWeight);

        String releaseCount = tagFishCountInput.getText().toString();
        userMsg.setUm_pushstarfishnum(releaseCount);

        String saveWeight = fishStockWeightInput.getText().toString();
        userMsg.setUm_stock(saveWeight);

        String ticket = ticketPriceInput.getText().toString();
        userMsg.setUm_ticketprice(ticket);

        String fishPrice = fishPriceInput.getText().toString();
        userMsg.setUm_pullprice(fishPrice);

        String content = contentText.getText().toString();
        userMsg.setUm_content(content);

        String responseUid = userId;
        String pushtype = userMsg.getUm_pushtype();

        // A separate UserMsg keeps the lookup fields out of userMsg: request type "11" for this
        // user and push type, offset 0 and one row, enough to tell whether any match exists.
        UserMsg msg = new UserMsg();
        msg.setUm_req_type("11");
        msg.setU_id(responseUid);
        msg.setUm_pushtype(pushtype);
        msg.setUm_req_offset(String.valueOf(0));
        msg.setUm_req_rows(String.valueOf(1));

        String urlString = ApiClient.HOST + "/server/um";
        // This handler type is what onEvent(UserLinkListHandler) receives.
        RequestManager.postJsonWithCallback(urlString, msg, new UserMsgApi.UserLinkListHandler());

    }

    @Click(R.id.btn_back)
    public final void onBackClicked() {
        // Routes the header back button through onBackPressed so it gets the same discard
        // confirmation.
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling comes first; then every result, whatever its request code, also goes to
        // imageSelector.
        super.onActivityResult(requestCode, resultCode, data);
        imageSelector.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A back press while a dialog is up just closes it instead of stacking another
        // confirmation.
        if (AlertHelper.isAlertShowing(this)) {
            AlertHelper.dismissAlert(this);
        } else {
            AlertHelper.showAlert("提示", "确定放弃发布渔讯吗？",
                    "取消", new String[]{"确定"}, null, this,
                    AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 0 is the single entry of the button array; the cancel
                            // button is passed separately. Calling super.onBackPressed skips this
                            // override, so no second prompt appears.
                            if (position == 0) {
                                AppUtils.hideKeyboard(FisheryMsgSendActivity.this);
                                FisheryMsgSendActivity.super.onBackPressed();
                            }
                        }
                    }).setCancelable(true).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering both this activity and imageSelector stops bus events from reaching a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        imageSelector.unregisterEventBus();
    }

    public void onEvent(final UserMsgApi.UserLinkListHandler handler) {
        // A failure or a non-empty list re-enables submit and shows an error over the HUD; only an
        // empty list continues to the save.
        if (handler.isFailed()) {
            submitView.setClickable(true);
            SVProgressHUD.showErrorWithStatus(this, handler.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else if (handler.response.isEmpty()) {
            // 保存发送的消息到缓存中
            String msgJson = JsonUtils.toJson(userMsg);
            // The JSON is taken before the request fields below are set, so the cached copy holds
            // only the form data.
            UserCache.sessionStore.edit().defaultUserMsgJsonField().put(msgJson).apply();

            String responseUid = userId;

            // 准备上传渔讯
            UserMsg msg = userMsg;
            // msg is userMsg itself, not a copy, so these request fields stay set on userMsg after
            // the call.
            msg.setUm_req_type("1");
            msg.setU_id(responseUid);
            msg.setUm_type("2");
            msg.setUm_state("1");
            String msgUrl = ApiClient.HOST + "/server/um";
            RequestManager.postJsonWithCallback(msgUrl, msg, new UserMsgApi.UserMsgSaveHandler());

        } else {
            // A non-empty list means a message for this user and push type already exists, so the
            // save is not sent.
            submitView.setClickable(true);
            SVProgressHUD.showErrorWithStatus(this, "您还有同种鱼种的渔讯未回填，请到渔讯管理回填信息！",
                    SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        }
    }

    public void onEvent(final UserMsgApi.UserMsgSaveHandler handler) {
        // The save reply ends the flow: the HUD is dismissed and submit re-enabled whether or not
        // the save worked.
        SVProgressHUD.getInstance(this).dismiss();
        submitView.setClickable(true);
        if (handler.isFailed()) {
            SVProgressHUD.showErrorWithStatus(this, handler.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else {
            SVProgressHUD.showSuccessWithStatus(this, "发布成功!");

            AppUtils.hideKeyboard(this);
            // Finishing directly skips onBackPressed, so no discard confirmation appears after a
            // successful publish.
            FisheryMsgSendActivity.this.finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen stops, covering exits that do not go through
        // onBackPressed.
        AppUtils.hideKeyboard(this);
    }
}
