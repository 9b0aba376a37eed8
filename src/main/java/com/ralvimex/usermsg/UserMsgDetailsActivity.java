/*
 * Shows the single user message named by the umId extra, with results arriving as EventBus events.
 * The by-id event is matched against umId; the matching message is stored, owner actions or the
 * contact button are shown depending on the session user, and detailView is bound. The edit action
 * sheet reports choices to onItemClick, which either opens the edit screen with the message as
 * JSON or calls confirmDelete. Confirming that dialog hands off to UserMsgDetailsDeleteListener,
 * and the delete event then reports the result and closes the screen.
 */
package com.ralvimex.usermsg;

import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.UserMsg;
import com.ralvimex.api.UserMsgApi.UserMsgByIdHandler;
import com.ralvimex.api.UserMsgApi.UserMsgDeleteHandler;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.usermsg.manage.FisheryMsgEditActivity_;
import com.ralvimex.util.AlertHelper;
import com.ralvimex.util.JsonUtils;
import com.ralvimex.util.UserSession;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_layout_usermsg_details)
public class UserMsgDetailsActivity extends BaseActivity implements OnItemClickListener {
	@ViewById
	View ownerActionView;
	@ViewById
	Button contactButton;
	@ViewById
	ScrollView contentScroll;
	
	@Extra
	String umId;
	/**
	 * Stays null until a matching by-id event succeeds; onItemClick checks for that.
	 */
	private UserMsg userMsg;
	
	UserMsgItemView detailView;

	@Click(R.id.back)
	public final void onBackClicked() {
		onBackPressed();
	}
	
	@Click(R.id.btn_more)
	public final void onUnsupportedClicked() {
		// This activity is also the item listener here, so any choice in this sheet goes to
		// onItemClick.
		AlertHelper.showAlert("提示", "功能暂未开放！", "取消", null, null, this, AlertView.Style.ActionSheet, this).setCancelable(true).show();
	}

	@Click(R.id.btn_edit)
	public final void onEditClicked() {
		// Type "4" gets two options, so position 0 edits and 1 deletes; other types get one
		// option, so position 0 deletes.
		String[] others = "4".equals(userMsg.getU_type()) ? new String[]{"回填", "删除"} : new String[]{"删除"};
		AlertHelper.showAlert("编辑", null, "取消", null,others, this, AlertView.Style.ActionSheet, this).setCancelable(true).show();
	}

	/**
	 * AndroidAnnotations runs this on the UI thread 500 ms after the call.
	 */
	@UiThread(delay = 500)
	public void confirmDelete() {
		AlertHelper.showAlert("提示", "确定删除吗？", "取消", new String[] { "确定" }, null, this, AlertView.Style.Alert, new UserMsgDetailsDeleteListener(this)).setCancelable(true).show();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open alert and leaves the screen only when none is showing.
		if (AlertHelper.isAlertShowing(this)) {
			AlertHelper.dismissAlert(this);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEvent(UserMsgByIdHandler event) {
		// By-id events for other message ids are ignored.
		final String msgId = event.request.getUm_id();
		if (StringUtils.isEqual(umId, msgId)) {
			if (event.isFailed()) {
				SVProgressHUD.showErrorWithStatus(this, event.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
			} else {
				userMsg = event.response;
				if (UserSession.isSessionStored()) {
					// The owner, whose link id matches the message's, gets the edit actions;
					// everyone else, including users with no stored session, gets the contact
					// button.
					if (UserSession.getCurrentUser().getU_linkid().equals(userMsg.getU_linkid())) {
						ownerActionView.setVisibility(View.VISIBLE);
					} else {
						contactButton.setVisibility(View.VISIBLE);
					}
				} else {
					contactButton.setVisibility(View.VISIBLE);
				}
				detailView.bind(userMsg);
			}
		}
	}
	
	public void onEvent(UserMsgDeleteHandler event) {
		// Unlike the by-id handler, this does not filter by message id.
		if (event.isFailed()) {
			SVProgressHUD.showErrorWithStatus(this, event.errorMessage, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
		} else {
			SVProgressHUD.showSuccessWithStatus(this, "删除成功！");
			finish();
		}
	}

	@Override
	public void onItemClick(Object o, int position) {
		// Positions depend on which sheet opened, as set up in onEditClicked.
		switch (position) {
			case 0: { // 编辑发布
				if (userMsg != null) {
					if ("4".equals(userMsg.getU_type())) {
						String msgJson = JsonUtils.toJson(userMsg);
						FisheryMsgEditActivity_.intent(this).userMsgJson(msgJson).start();
					} else {
						confirmDelete();
					}
				}
				break;
			}

			case 1: { // 删除发布
				confirmDelete();
				break;
			}
		}
	}
}
