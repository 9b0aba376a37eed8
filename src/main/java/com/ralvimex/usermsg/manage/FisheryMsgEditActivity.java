/*
 * Back-fills a fishery notice. It parses the notice from its JSON extra into the shared form and
 * lets the user edit the description in a separate text screen. On submit it posts a new message
 * carrying only the notice id, the session user id and the entered values. The reply comes back as
 * an EventBus event, which either shows an error and keeps the screen open, or shows success and
 * closes it.
 */
package com.ralvimex.usermsg.manage;

import com.ralvimex.network.ApiClient;
import android.content.Intent;
import android.view.Window;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.UserMsg;
import com.ralvimex.activity.EditTextActivity_;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.util.JsonUtils;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserSession;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.WindowFeature;

/**
 * Back-fill editor ("渔情回填") of a fishery notice: pull stock, champion, starfish count,
 * description and photos; submit sends them as a stock update (um request 6).
 */
@EActivity(R.layout.activity_fisherymsg_edit)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class FisheryMsgEditActivity extends BaseActivity {

    /**
     * JSON of the notice being back-filled, read from the launching intent.
     */
    @Extra
    String userMsgJson;

    /**
     * Holds the input views, the photo adapter and the parsed notice used by the methods here.
     */
    @Bean
    UserMsgEditForm form;

    /** The form fills its views only if it holds the message before they are bound. */
    @AfterInject
    final void bindMessage() {
        form.userMsg = JsonUtils.parseObject(userMsgJson, UserMsg.class);
    }

    @Click(R.id.um_backdesc)
    public final void editDescription() {
        String content = form.backDescText.getText().toString();
        // Request code 8 ties the editor's answer to onDescriptionResult. The current text is
        // passed in so editing starts from it, capped at 500 characters.
        EditTextActivity_.intent(this).title("回填描述").maxLength(500).hint("请输入回填描述").text(content).startForResult(8);
    }

    @OnActivityResult(8)
    public final void onDescriptionResult(int resultCode, @OnActivityResult.Extra String text) {
        // A cancelled editor leaves the existing description untouched.
        if (resultCode == RESULT_OK) {
            form.backDescText.setText(text);
        }
    }

    @Click(R.id.submit)
    public final void submit() {
        // A fresh message is sent rather than the parsed one, so only the fields set here reach
        // the server. Inputs go as typed text, and an empty field is sent as an empty string.
        UserMsg msg = new UserMsg();
        msg.setUm_req_type("6");
        msg.setUm_id(form.userMsg.getUm_id());
        msg.setU_id(UserSession.getSessionUserId());
        msg.setUm_pullstock(form.stockInput.getText().toString());
        msg.setUm_pullchampionstock(form.championStockInput.getText().toString());
        msg.setUm_pullstarfishnum(form.starfishNumInput.getText().toString());
        msg.setUm_backdesc(form.backDescText.getText().toString());
        msg.setUm_backimages(form.photoAdapter.getPhotoPaths());
        // The masked progress overlay blocks the screen until onEvent replaces it with an error or
        // success status.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Black);
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/server/um", msg, new UserMsgApi.StockUpdateRequest());
    }

    /**
     * Arrives through EventBus once the request finishes; it only reaches this activity after its
     * views are bound, because that is when it registers.
     */
    public void onEvent(UserMsgApi.StockUpdateRequest handler) {
        if (handler.isFailed()) {
            SVProgressHUD.showErrorWithStatus(this, handler.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else {
            SVProgressHUD.showSuccessWithStatus(this, "回填成功!");
            finish();
        }
    }

    @Click(R.id.btn_back)
    public final void onBackClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, request 8 included, is also offered to the photo adapter so photo picking
        // can complete.
        form.photoAdapter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations are undone here, so finished requests no longer reach this screen
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        form.photoAdapter.unregisterEventBus();
    }
}
