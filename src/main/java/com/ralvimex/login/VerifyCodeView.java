/*
 * Form view that verifies an email or phone account with a code. The user first requests a code,
 * which starts a 60-second resend countdown, then submits it either to register (request type "2")
 * or to find an existing account (request type "5"). Every request posts a User to /app/security.
 * Replies come back as EventBus events, received only while the view is attached and ignored when
 * their u_type differs from this view's account type. A successful registration sets a random
 * password and chains setPassword into a login, with awaitingLogin gating both replies; a found
 * account is handed over to PwdActivity instead.
 */
package com.ralvimex.login;

import com.ralvimex.network.ApiClient;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.seltadex.entity.User;
import com.ralvimex.api.UserApi;
import com.ralvimex.api.UserApi.RegisterCallback;
import com.ralvimex.api.UserApi.SendCodeCallback;
import com.ralvimex.api.UserApi.UserProfileCallback;
import com.ralvimex.api.UserApi.FindAccountCallback;
import com.ralvimex.api.UserConcernApi;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.bean.Result;
import com.ralvimex.fishingapp.R;
import com.ralvimex.im.RongConnector;
import com.ralvimex.lib.link.LinkSpan;
import com.ralvimex.lib.util.AppUtils;
import com.ralvimex.lib.util.DeviceInfo;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.service.AlarmScheduler;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.LocationHelper;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;

import de.greenrobot.event.EventBus;

import java.util.UUID;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_req_code)
public class VerifyCodeView extends ScrollView {
    @ViewById(R.id.hint_text) TextView hintView;
    @ViewById(R.id.acc_edit) EditText accountEdit;
    @ViewById(R.id.code_edit) EditText codeEdit;

    @ViewById(R.id.next_btn) Button submitBtn;
    @ViewById(R.id.clear_btn) View clearBtn;
    @ViewById(R.id.send_code_text) TextView sendCodeText;

	/**
	 * Account kind: "1" is email and "2" is phone, as the User fields set in the request builders
	 * show. It selects the validation, request fields, hint text and which events are handled.
	 */
	String accountType = "1";

    /**
     * True only while this view waits for its own setPassword or login reply. Both handlers return
     * at once when it is false, so replies to requests started elsewhere, such as PwdActivity's
     * setPassword, are ignored here.
     */
    private boolean awaitingLogin;

	/**
	 * Set when registration answers status "3". A later status "2" then repeats the
	 * already-registered message instead of the generic failure. Cleared whenever the account text
	 * changes.
	 */
	private boolean alreadyRegistered = false;
    /**
     * Same idea for account lookup: set on status "4", so later non-success replies keep saying
     * the account does not exist until the account text changes.
     */
    private boolean accountNotFound = false;

	/**
	 * Seconds left before another code may be requested; startCountdown decrements it.
	 */
	int countdown;
    /**
     * Selects what onNextClick submits: "2" registers and "5" looks up the account.
     */
    private String requestType = "2";

	public VerifyCodeView(Context context, String type, String requestType) {
		super(context);
		accountType = type;
        this.requestType = requestType;
	}

	/**
	 * Runs after every edit of the account field. Both sticky flags are reset because they
	 * described the previous account.
	 */
	@AfterTextChange(R.id.acc_edit)
	public final void onAccountTextChanged() {
		clearBtn.setVisibility(View.VISIBLE);
		alreadyRegistered = false;
        accountNotFound = false;
	}

	/**
	 * Each call runs on the UI thread one second after it is made and schedules the next one.
	 * Starting from 60, the first run shows 59. The 60th run reaches 0, restores the label and
	 * re-enables it, about 60 seconds after the click.
	 */
	@UiThread(delay = 1000)
	public void startCountdown() {
        countdown--;
        if (countdown > 0) {
            sendCodeText.setText(countdown + "秒后重试");
            startCountdown();
		} else {
			sendCodeText.setText("获取验证码");
			sendCodeText.setEnabled(true);
		}
    }

	@Click(R.id.clear_btn) public final void onClearClick() {
		accountEdit.setText("");
		clearBtn.setVisibility(View.GONE);
	}

    /**
     * An invalid account returns before the countdown starts, so the label stays enabled and no
     * request is sent.
     */
    @Click(R.id.send_code_text) public final void onSendCodeClick() {
    	SVProgressHUD.showWithMaskType(getContext(), SVProgressHUDMaskType.GradientCancel);

        String account = accountEdit.getText().toString();
        if (!validateInput(account)) {
            return;
        }

        // 计数
        countdown = 60;
        startCountdown();
        // Disabling the label right after scheduling the first tick blocks further taps until the
        // countdown ends.
        sendCodeText.setEnabled(false);

        String type = accountType;
		User user = new User();
		if ("1".equals(type)) {
			user.setU_email(account);
            user.setU_type("1");
		} else if ("2".equals(type)) {
			user.setU_phone(account);
            user.setU_type("2");
        }
        // Request type "1" asks for a code to be sent, unlike "2" (register) and "5" (find) used
        // in onNextClick.
        user.setU_req_type("1");

        String url = ApiClient.HOST + "/app/security";
        RequestManager.postJsonWithCallback(url, user, new SendCodeCallback());

        // The hint appears as soon as the request is posted, before the server confirms that it
        // sent anything.
        if ("2".equals(accountType)) {
        	hintView.setVisibility(VISIBLE);
			hintView.setText("我们已经发送验证码短信到" + account);
		} else if ("1".equals(accountType)) {
			hintView.setVisibility(VISIBLE);
			hintView.setText("我们已经发送验证码邮件到" + account);
		} 
        
        // Grey resets the red colour set by showAccountRegistered.
        hintView.setTextColor(0xFF999999);
    }

    @Click(R.id.next_btn) public final void onNextClick() {
		SVProgressHUD.showWithMaskType(getContext(), SVProgressHUDMaskType.GradientCancel);

        String account = accountEdit.getText().toString();
        if (!validateInput(account)) {
            return;
        }

        String code = codeEdit.getText().toString();
        // The empty check comes first, so an empty field gets the prompt without reaching the
        // format check.
        if (StringUtils.isEmpty(code) || !StringUtils.isVerifyCode(code)) {
            SVProgressHUD.showInfoWithStatus(getContext(), "请输入验证码！", SVProgressHUDMaskType.None);
            return;
        }

		if ("2".equals(requestType)) {

            // Only the register request carries the device IMEI.
            String imei = DeviceInfo.getInstance().imei.toString();

            String type = accountType;
            User user = new User();
            if ("2".equals(type)) {
                user.setU_phone(account);
                user.setU_type("2");
            } else if ("1".equals(type)) {
                user.setU_email(account);
                user.setU_type("1");
            }
            user.setU_req_code(code);
            user.setU_req_type("2");
            user.setU_imei(imei);

            String url = ApiClient.HOST + "/app/security";
            // Answered by onEvent(RegisterCallback).
            RequestManager.postJsonWithCallback(url, user, new RegisterCallback());
        } else if ("5".equals(requestType)) {

            String type = accountType;
            User user = new User();
            if ("2".equals(type)) {
                user.setU_phone(account);
                user.setU_type("2");
            } else if ("1".equals(type)) {
                user.setU_email(account);
                user.setU_type("1");
            }
            user.setU_req_code(code);
            user.setU_req_type("5");

            String url = ApiClient.HOST + "/app/security";
            // Answered by onEvent(FindAccountCallback).
            RequestManager.postJsonWithCallback(url, user, new FindAccountCallback());
        }
    }

    /**
     * Shows an error HUD and returns false on the first failed check. For an account type other
     * than "1" or "2" it accepts any input.
     */
    private boolean validateInput(String account) {
        if ("2".equals(accountType)) {
            if (StringUtils.isEmpty(account)) {
                SVProgressHUD.showErrorWithStatus(getContext(), "输入的手机号不能为空", SVProgressHUDMaskType.GradientCancel);
                return false;
            }
            if (!StringUtils.isMobile(account)) {
                SVProgressHUD.showErrorWithStatus(getContext(), "输入的手机号格式不正确", SVProgressHUDMaskType.GradientCancel);
                return false;
            }
        } else if ("1".equals(accountType)) {
            if (StringUtils.isEmpty(account)) {
                SVProgressHUD.showErrorWithStatus(getContext(), "输入的邮箱不能为空", SVProgressHUDMaskType.GradientCancel);
                return false;
            }

            if (!StringUtils.isEmail(account)) {
                SVProgressHUD.showErrorWithStatus(getContext(), "输入的邮箱格式不正确", SVProgressHUDMaskType.GradientCancel);
                return false;
            }
        }

        return true;
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits event handling to the time the
        // view is attached to a window.
        EventBusHelper.register(this);
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(UserApi.RegisterCallback event) {
        User request = event.request;
        // Replies are matched by u_type, so when views of both account types are attached, each
        // reacts only to its own request.
        if (!StringUtils.isEqual(accountType, request.getU_type())) {
            return;
        }

        // Dismisses the mask HUD shown by onNextClick before a result message replaces it.
        SVProgressHUD.getInstance(getContext()).dismiss();
        if (event.isFailed()) {
            SVProgressHUD.showErrorWithStatus(getContext(), event.errorMessage, SVProgressHUDMaskType.GradientCancel);
            return;
        }

        Result response = event.response;
        String status = response.getR_status();
        // Status "1" means registered, and r_id is the new account id. Status "3" means the
        // account is already registered. Status "2" is a failed verification unless "3" was seen
        // for this account text.
        if ("1".equals(status)) {
            onVerifySuccess(response.getR_id(), "设置密码");
        } else if ("2".equals(status)) {
            if (alreadyRegistered) {
                showAccountRegistered();
            } else {
                SVProgressHUD.showErrorWithStatus(getContext(), "验证失败，请检查是否输入正确！", SVProgressHUDMaskType.GradientCancel);
            }
        } else if ("3".equals(status)) {
            alreadyRegistered = true;
            showAccountRegistered();
        } else {
            SVProgressHUD.showErrorWithStatus(getContext(), "验证失败，请检查是否输入正确！", SVProgressHUDMaskType.GradientCancel);
        }
    }

    public void onEvent(SendCodeCallback event) {
        User request = event.request;
        // Same u_type filter as the register handler.
        if (!StringUtils.isEqual(accountType, request.getU_type())) {
            return;
        }

        SVProgressHUD.getInstance(getContext()).dismiss();
        if (event.isFailed()) {
            SVProgressHUD.showErrorWithStatus(getContext(), event.errorMessage, SVProgressHUDMaskType.GradientCancel);
            return;
        }

        Result response = event.response;
        String status = response.getR_status();
        // Only status "1" is success. The countdown keeps running even when sending failed.
        if ("1".equals(status)) {
            SVProgressHUD.showSuccessWithStatus(getContext(), "发送验证码成功！");
        } else {
            SVProgressHUD.showErrorWithStatus(getContext(), "发送验证码失败，请稍后再试！", SVProgressHUDMaskType.GradientCancel);
        }
    }

    /**
     * Shows an error HUD and a red hint whose "【找回密码】" part is a link handled by
     * FindPwdClickListener.
     */
    private void showAccountRegistered() {
        String title;
        // Any account type other than "2" is named an email.
        if ("2".equals(accountType)) {
            title = "手机号";
        } else {
            title = "邮箱";
        }
        SVProgressHUD.showErrorWithStatus(getContext(), "该" + title + "已被注册！", SVProgressHUDMaskType.GradientCancel);

        hintView.setVisibility(VISIBLE);
        hintView.setTextColor(0xFFFF0000);

        String hint = "该" + title + "已被注册，如需找回，请点击【找回密码】";
        SpannableString spannable = new SpannableString(hint);
        LinkSpan span = new LinkSpan();
        span.setOnClickListener(new FindPwdClickListener(this));
        // The span runs from the opening bracket to the end of the text, so it covers only the
        // link text.
        spannable.setSpan(span, hint.indexOf("【"), hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintView.setText(spannable);
        // LinkMovementMethod lets the LinkSpan receive clicks inside the TextView.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onEvent(FindAccountCallback event) {
        User request = event.request;
        if (!StringUtils.isEqual(accountType, request.getU_type())) {
            return;
        }

        SVProgressHUD.getInstance(getContext()).dismiss();
        if (event.isFailed()) {
            SVProgressHUD.showErrorWithStatus(getContext(), event.errorMessage, SVProgressHUDMaskType.GradientCancel);
            return;
        }

        Result response = event.response;
        String status = response.getR_status();
        // Status "1" means the account was found and r_id identifies it; status "4" means there is
        // no such account.
        if ("1".equals(status)) {
            onVerifySuccess(response.getR_id(), "修改密码");
        } else if ("4".equals(status)){
            accountNotFound = true;
            showAccountNotExist();
        } else {
            // Other statuses fall back to the not-found message once status "4" has been seen for
            // the current account text.
            if (accountNotFound) {
                showAccountNotExist();
            } else {
                SVProgressHUD.showErrorWithStatus(getContext(), "验证失败，请检查是否输入正确！", SVProgressHUDMaskType.GradientCancel);
            }
        }
    }

    private void showAccountNotExist() {
        SVProgressHUD.showErrorWithStatus(getContext(), "该账户不存在，请先注册！！", SVProgressHUDMaskType.GradientCancel);
    }

    /**
     * For "设置密码" the new account gets a random password and is logged in automatically. Any other
     * type opens PwdActivity so the user chooses the password, with the type passed as its title.
     */
    private void onVerifySuccess(String id, String type) {
        if ("设置密码".equals(type)) {
            // New account: give it a random password and sign in with it right away
            String password = UUID.randomUUID().toString().replaceAll("-","");
            // A random UUID without its dashes gives 32 hex characters. It is also kept in the
            // session store as the default password.
            UserCache.sessionStore.edit().defaultPasswordField().put(password).apply();
            // Must be set before setPassword so that its reply is handled below.
            awaitingLogin = true;

            UserApi.setPassword(id, password);
            // Requires the context to be an Activity; the cast throws otherwise.
            LocationHelper.requestLocation((Activity) getContext());
        } else {
            String account = accountEdit.getText().toString();
            // The account text is passed as u_account so PwdActivity can store it after the
            // change.
            PwdActivity_.intentBuilder(getContext()).withUId(id).withTitle(type).withUAccount(account).start();
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }

    // User/setPassword
    public void onEvent(UserApi.SetPasswordCallback event) {
        // Ignores replies to setPassword calls that onVerifySuccess did not start.
        if (!awaitingLogin) {
            return;
        }

        // Cleared before any early return, so a failure cannot leave the flag set for a later,
        // unrelated event.
        awaitingLogin = false;
        if (event.isFailed()) {
            SVProgressHUD.showErrorWithStatus(getContext(), event.errorMessage, SVProgressHUDMaskType.GradientCancel);
            return;
        }


        Result response = event.response;
        String status = response.getR_status();
        if (!"1".equals(status)) {
            SVProgressHUD.showErrorWithStatus(getContext(), "登陆失败，请稍后重试！", SVProgressHUDMaskType.GradientCancel);
            return;
        }
        String account = accountEdit.getText().toString();
        // The random password is read back from the request rather than from the session store.
        String password = event.request.getU_pwd();
        SVProgressHUD.showWithStatus(getContext(), "登录中...");

        // Remember is forced on, which keeps the generated password, never shown to the user, in
        // the session store.
        UserCache.sessionStore.edit().accountField().put(account)
                .passwordField().put(password)
                .rememberPasswordField().put(true)
                .apply();

        // The login call follows the account's format. awaitingLogin is raised again so the
        // LoginCallback handler accepts the reply.
        if (StringUtils.isMobile(account)) {
            awaitingLogin = true;
            UserApi.loginByPhone(account, password);
        } else if (StringUtils.isEmail(account)) {
            awaitingLogin = true;
            UserApi.loginByEmail(account, password);
        }
    }

    public void onEvent(UserApi.LoginCallback event) {
        if (!awaitingLogin) {
            return;
        }
        // Same one-shot gate as the setPassword handler.
        awaitingLogin = false;
        SVProgressHUD.getInstance(getContext()).dismiss();

        if (event.isFailed()) {
            SVProgressHUD.showErrorWithStatus(getContext(), "用户名或密码错误！", SVProgressHUDMaskType.GradientCancel);
            return;
        }

        User response = event.response;
        // A false result from saveSession counts as a failed login even though the server
        // answered.
        if (!UserSession.saveSession(response)) {
            SVProgressHUD.showErrorWithStatus(getContext(), "登陆失败，请稍后重试！", SVProgressHUDMaskType.GradientCancel);
        } else {
            // After the session is saved, concern and follower lists are loaded by link id,
            // messaging connects with the user token, and background polling starts.
            String linkId = response.getU_linkid();
            UserConcernApi.fetchConcerns(linkId);
            UserConcernApi.fetchFollowers(linkId);

            RongConnector.connect(response.getU_token());
            AlarmScheduler.startPolling(getContext());

            SVProgressHUD.showSuccessWithStatus(getContext(), "登录成功！");

            // Posts the login request and response again as a UserProfileCallback, so subscribers
            // to profile updates receive the logged-in user.
            RequestCallback profileCallback = new UserProfileCallback();
            profileCallback.request = event.request;
            profileCallback.response = event.response;
            EventBus.getDefault().post(profileCallback);

            // Hides the keyboard and then finishes the host activity; with a non-Activity context
            // the view stays where it is.
            if (getContext() instanceof Activity) {
                AppUtils.hideKeyboard((Activity) getContext());
                ((Activity)getContext()).finish();
            }
        }
    }
}
