/*
 * Screen where a user enters and confirms a new password for the account id passed in as an extra.
 * submit checks both fields locally and then calls UserApi.setPassword. The outcome arrives later
 * through EventBus in onEvent, which shows the title extra followed by a success or failure
 * suffix. When the title equals the modify-password string, onEvent writes the account to the
 * session store, adds the new password only if remembering is on, and brings the login screen
 * forward.
 */
package com.ralvimex.login;

import android.content.Intent;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.ralvimex.api.UserApi;
import com.ralvimex.bean.Result;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.UserCache;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_layout_register_pwd)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class PwdActivity extends BaseActivity {
    // Screen title. onEvent compares it with modifyTitle to choose the post-success path and puts
    // it in front of every result message.
    @Extra String title;
    // Id of the account whose password is set; it is the first argument of UserApi.setPassword.
    @Extra("u_id") String uId;
    // Account name written to the session store after a successful password change.
    @Extra("u_account") String uAccount;

    @ViewById(R.id.title) TextView titleView;

    @ViewById(R.id.u_pwd1) EditText pwdEdit;
    @ViewById(R.id.u_pwd2) EditText confirmPwdEdit;

    @StringRes(R.string.success) String successSuffix;
    @StringRes(R.string.failure) String failSuffix;
    @StringRes(R.string.pwd_modify) String modifyTitle;
    @StringRes(R.string.pwd_setup) String setupTitle;

    @Override public void onDestroy() {
        super.onDestroy();
        // Stops delivery of SetPasswordCallback events once the activity is destroyed, so onEvent
        // never touches dead views.
        EventBus.getDefault().unregister(this);
    }

    @Click(R.id.btn_submit)
    public final void submit() {
        // The mask HUD shows first. Each failed check below replaces it with an info message and
        // returns before any request is sent.
        SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.GradientCancel);

        String password = pwdEdit.getText().toString();
        if (StringUtils.isEmpty(password)) {
            SVProgressHUD.showInfoWithStatus(this, "密码不能为空！", SVProgressHUDMaskType.None);
            return;
        } else if (password.length() < 6) {
            // Length is counted in Java chars: "12345" (5) is refused and "123456" (6) passes.
            SVProgressHUD.showInfoWithStatus(this, "请输入6位及以上密码！", SVProgressHUDMaskType.None);
            return;
        }

        String confirm = confirmPwdEdit.getText().toString();
        if (StringUtils.isEmpty(confirm)) {
            SVProgressHUD.showInfoWithStatus(this, "请再次输入密码！", SVProgressHUDMaskType.None);
            return;
        } else if (!StringUtils.isEqual(password, confirm)) {
            SVProgressHUD.showInfoWithStatus(this, "两次输入的密码不相同！", SVProgressHUDMaskType.None);
            return;
        }

        // Fire-and-forget call. The result comes back as a SetPasswordCallback event handled in
        // onEvent below.
        UserApi.setPassword(uId, password);
    }


    public void onEvent(UserApi.SetPasswordCallback event) {
        // A transport failure keeps the screen open so the user can submit again.
        if (event.isFailed()) {
            SVProgressHUD.showErrorWithStatus(this, event.errorMessage, SVProgressHUDMaskType.GradientCancel);
            return;
        }

        Result response = event.response;
        String status = response.getR_status();

        // Only status "1" counts as success. Any other status shows the failure message and leaves
        // the screen open.
        if ("1".equals(status)) {
            if (modifyTitle.equals(title)) {
                // Read again from the field, which still holds the value that passed validation in
                // submit unless the user edited it in the meantime.
                String password = pwdEdit.getText().toString();
                // The new password is kept only for a user who chose to remember it at login.
                boolean remember = UserCache.sessionStore.isRememberPassword().get();
                UserCache.sessionStore.edit().accountField().put(uAccount)
                        .rememberPasswordField().put(remember)
                        .passwordField().put(remember ? password : "")
                        .apply();

                // CLEAR_TOP reuses a login screen already in the task and closes the activities
                // above it, instead of stacking a new one.
                LoginActivity_.intentBuilder(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            }
            // Runs on both success paths; on the modify path it comes after the login screen has
            // been started.
            SVProgressHUD.showSuccessWithStatus(this, title + successSuffix);
            finish();
        } else {
            SVProgressHUD.showErrorWithStatus(this, title + failSuffix, SVProgressHUDMaskType.GradientCancel);
        }
    }
}
