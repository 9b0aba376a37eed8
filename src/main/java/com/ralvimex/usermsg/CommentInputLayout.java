/*
 * Collects a comment on a UserMsg, optionally as a reply to another comment, and posts it as JSON
 * to the comment endpoint. onSubmitClick checks the text and login state, builds the
 * UserMsgComment and disables the submit button. The outcome returns as a CommentEditCallback
 * event, which reaches onEvent only while the view is attached. On success the text is cleared and
 * the keyboard hidden; on failure the error message from the event is shown. setUserMsg must be
 * called before submitting, and setUserMsgComment picks the comment being replied to.
 */
package com.ralvimex.usermsg;

import com.ralvimex.network.ApiClient;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.UserMsg;
import com.seltadex.entity.UserMsgComment;
import com.ralvimex.api.UserMsgCommentApi.CommentEditCallback;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserSession;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_input)
public class CommentInputLayout extends FrameLayout {

	@ViewById
	View keyboardView;
	
	@ViewById
	EditText commentInput;
	
	@ViewById
	View submitButton;
	
	private UserMsg userMsg;
	
	private UserMsgComment parentComment;
	
	public CommentInputLayout(Context context) {
		super(context);
	}

	@Click(R.id.keyBoardBlank)
	public final void onCloseClick() {
		
		KeyboardScrollHelper.getInstance(getContext()).hideInput();
	}
	
	@Click(R.id.submit)
	public final void onSubmitClick() {
		
		// Without a target message the click does nothing and shows no message.
		if(userMsg == null) {
			
			return;
		}
		
		final String content = commentInput.getText().toString();

		if (StringUtils.isEmpty(content)) {

			SVProgressHUD.showErrorWithStatus(getContext(),
					"评论不能为空！",
					SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

			return;
		}

		// The checks run in this order, so empty text is rejected even for a signed-out user,
		// while whitespace-only text is rejected only after login is confirmed.
		if (!UserSession.isSessionStored()) {
			
			UserSession.showLoginPrompt(getContext());
			
			return;
		}

		if (StringUtils.isEmpty(content.trim())) {

			SVProgressHUD.showErrorWithStatus(getContext(),
					"评论不能为空字符！",
					SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

			return;
		}
		
		final String lined = StringUtils.formatContent(getContext(), content);

		final String um_id = userMsg.getUm_id();

		final String u_id = UserSession.getSessionUserId();
		
		// A null parent id marks a top-level comment rather than a reply.
		final String umc_fromumcid = parentComment == null ? null : parentComment.getUmc_id();
		
		UserMsgComment comment = new UserMsgComment();
		comment.setUmc_req_type("1");
		comment.setUm_id(um_id);
		comment.setU_id(u_id);
		comment.setUmc_fromumcid(umc_fromumcid);
		comment.setUmc_type("1");
		comment.setUmc_content(lined);

		RequestManager.postJsonWithCallback(
				ApiClient.HOST + "/app/umc",
				comment,
				new CommentEditCallback());

		// The button stays unclickable until onEvent receives the result, which blocks posting the
		// same comment twice.
		submitButton.setClickable(false);
		
	}
	
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows the window lifetime, so a detached view receives no results.
		EventBusHelper.register(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEvent(CommentEditCallback event) {

		// The button is re-enabled for both outcomes, so a failed post can be retried with its
		// text kept.
		submitButton.setClickable(true);

		if (event.isFailed()) {

			SVProgressHUD.showErrorWithStatus(getContext(),
					event.errorMessage,
					SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
			return;
		}
		
		commentInput.setText("");
		
		KeyboardScrollHelper.getInstance(getContext()).hideInput();
	}
	
	public void setUserMsg(UserMsg userMsg) {
		this.userMsg = userMsg;
	}
	
	public void setUserMsgComment(UserMsgComment comment) {
		this.parentComment = comment;
	}
	
}
