/*
 * Login screen: onLoginClick checks that the account is a valid mobile number or email, saves the
 * account, and fires a phone or email login call. The password is saved only if remember is
 * checked. The result comes back through EventBus to onEvent, which on success stores the session,
 * starts follow-up fetches, the IM connection and polling, re-posts the user as a profile event
 * and closes the screen. The forgot-password sheet routes its choice through onItemClick to
 * FindPwdActivity_. LoginActivity_ binds the views, registers this object on EventBus and prefills
 * saved credentials, and onDestroy unregisters it.
 */
package com.ralvimex.login;

import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.seltadex.entity.User;
import com.ralvimex.api.UserApi;
import com.ralvimex.api.UserConcernApi;
import com.ralvimex.im.RongConnector;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.AppUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.service.AlarmScheduler;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 登录页面
 */
@EActivity(R.layout.activity_layout_login)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class LoginActivity extends BaseActivity implements OnItemClickListener {
	
	@ViewById(R.id.u_account)
	EditText accountEdit;
	
	@ViewById(R.id.u_pwd)
	EditText passwordEdit;
	
	@ViewById(R.id.remember_pwd)
	CheckBox rememberCheckBox;
	
	
	@Click(R.id.btn_back)
	public final void onBackClick() {
		AppUtils.hideKeyboard(this);
		finish();
	}
	
	@Click(R.id.btn_register)
	public final void onRegisterClick() {
		RegisterActivity_.intentBuilder(this).start();
	}
	
	// The sheet reports the picked row to onItemClick, since this activity is passed to it as the
	// item listener.
	@Click(R.id.btn_forgot)
	public final void onForgotClick() {
		// 选择找回密码类型
		new AlertView(null, null, "取消", null, new String[] { "手机找回密码", "邮箱找回密码" }, this, AlertView.Style.ActionSheet,
				this).setCancelable(true).show();
	}
	
	@Click(R.id.btn_login)
	public final void onLoginClick() {
		// On valid input this progress HUD stays up until onEvent dismisses it; on invalid input a
		// validation message below replaces it.
		SVProgressHUD.showWithStatus(this, "登录中...");
		// 检查用户名与密码
		String account = accountEdit.getText().toString();
		String pwd = passwordEdit.getText().toString();
		boolean isValid = true;
		// Checks run in order: empty account, empty password, then format. For example, "12345" is
		// numeric but not a mobile number, so the phone message shows; "abc" is neither numeric
		// nor email, so the email message shows.
		if(account==null || account.equals("")) {
			SVProgressHUD.showInfoWithStatus(this, "账号不能为空！", SVProgressHUDMaskType.None);
			isValid = false;
		} else if(pwd==null || pwd.equals("")) {
			SVProgressHUD.showInfoWithStatus(this, "密码不能为空！", SVProgressHUDMaskType.None);
			isValid = false;
		} else if(StringUtils.isNumber(account) || StringUtils.isEmail(account)) {
			// 邮箱和手机格式验证
			if(StringUtils.isNumber(account) && !StringUtils.isMobile(account)){
				SVProgressHUD.showInfoWithStatus(this, "手机格式不正确!", SVProgressHUDMaskType.None);
				isValid = false;
			}
		} else {
			SVProgressHUD.showInfoWithStatus(this, "邮箱格式不正确！", SVProgressHUDMaskType.None);
			isValid = false;
		}
		// Only input that passed every check gets here: a numeric account has passed isMobile and
		// any other has passed isEmail, so one of the two login calls below fires.
		if(isValid){
			// 保存用户状态
			boolean remember = rememberCheckBox.isChecked();
			// This is saved before the request is sent, so the account is kept even if login
			// fails; without remember, the stored password is overwritten with an empty string.
			UserCache.sessionStore.edit().accountField().put(account).passwordField().put(remember ? pwd : "").rememberPasswordField().put(remember).apply();
			//手机与邮箱登陆
			if(StringUtils.isMobile(account)){
				UserApi.loginByPhone(account, pwd);
			} else if(StringUtils.isEmail(account)) {
				UserApi.loginByEmail(account, pwd);
			}
		}
	}
	
	
	// ------------------ 第三方登陆 -------------------
	
	@Click(R.id.btn_wx_login)
	public static void onWxLoginClick() {
		
	}
	@Click(R.id.btn_qq_login)
	public static void onQqLoginClick() {
		
	}
	@Click(R.id.btn_weibo_login)
	public static void onWeiboLoginClick() {
		
	}

	// -------------------- EventBus --------------------
	
	@Override
	public void onDestroy() {
		// Pairs with the register call in LoginActivity_.onViewChanged, so the destroyed activity
		// stops receiving login events.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	// EventBus handler for the login result; it dismisses the HUD first so the error or success
	// message can take its place.
	public void onEvent(UserApi.LoginCallback event) {
		SVProgressHUD.getInstance(this).dismiss();
		if(event.isFailed()) {
			// 登陆失败, 用户名或密码错误
			SVProgressHUD.showErrorWithStatus(this, "用户名或密码错误！", SVProgressHUDMaskType.GradientCancel);
		} else {
			// 响应成功
			User user = event.response;
			// 保存用户信息
			boolean success = UserSession.saveSession(user);
			// If saving the session fails, nothing else is started and the screen stays open for
			// another try.
			if(success) {
				// 获取用户相关关注信息
				String linkId = user.getU_linkid();
				UserConcernApi.fetchConcerns(linkId); //获取关注
				UserConcernApi.fetchFollowers(linkId);//获取粉丝
				RongConnector.connect(user.getU_token());
				AlarmScheduler.startPolling(this);
				SVProgressHUD.showSuccessWithStatus(this, "登录成功！");
				// Re-posts the same request and user as a profile event, so other subscribers get
				// the logged-in user without a second request.
				UserApi.UserProfileCallback profile = new UserApi.UserProfileCallback();
				profile.request = event.request;
				profile.response = event.response;
				EventBus.getDefault().post(profile);
				AppUtils.hideKeyboard(this);
				finish();
			} else {
				SVProgressHUD.showErrorWithStatus(this, "登陆失败，请稍后重试！", SVProgressHUDMaskType.GradientCancel);
			}
		}
	}
	

	// -------------------- AlertView.OnItemClickListener --------------------

	@Override
	public void onItemClick(Object item, int position) {
		// 找回密码类型
		if (position == 0) { //0:手机找回密码
			// Any position other than 0 or 1 falls through both branches and opens nothing.
			FindPwdActivity_.intentBuilder(this).withFindType(0).start();
		} else if (position == 1) { // 1:邮箱找回密码
			FindPwdActivity_.intentBuilder(this).withFindType(1).start();
		}
	}
	

	
	
}
