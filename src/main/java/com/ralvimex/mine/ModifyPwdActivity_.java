/*
 * Password-change screen. The submit button checks the two fields locally, then calls
 * UserApi.setPassword for the session user and shows a blocking progress mask. The reply arrives
 * later as a SetPasswordCallback event in onEvent. The activity registers for events in onCreate
 * and unregisters in onDestroy, so a reply is handled only while the activity lives; on success
 * the remembered password may be updated and the screen closes.
 */
package com.ralvimex.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.ralvimex.api.UserApi;
import com.ralvimex.bean.Result;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;

import de.greenrobot.event.EventBus;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * 修改密码: sets a new password for the logged-in user (the server's "set password by id").
 */
public final class ModifyPwdActivity_ extends BaseActivity implements View.OnClickListener {

    private EditText pwdEdit;
    private EditText confirmEdit;

    public static ModifyPwdIntentBuilder intent(Context context) {
        return new ModifyPwdIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        pwdEdit = (EditText) findViewById(R.id.u_pwd1);
        confirmEdit = (EditText) findViewById(R.id.u_pwd2);
        // The back icon and the submit button share this activity as their listener; onClick tells
        // them apart by view id.
        findViewById(R.id.icon).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.icon) {
            finish();
            return;
        }
        String password = pwdEdit.getText().toString();
        // Length is counted in chars, so a five-character entry such as "abc12" is rejected before
        // the two fields are compared.
        if (password.length() < 6) {
            SVProgressHUD.showInfoWithStatus(this, "请输入6位及以上密码！", SVProgressHUDMaskType.None);
        } else if (!StringUtils.isEqual(password, confirmEdit.getText().toString())) {
            SVProgressHUD.showInfoWithStatus(this, "两次输入的密码不相同！", SVProgressHUDMaskType.None);
        } else {
            // The mask stays up until onEvent replaces it with a success or an error status.
            SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.GradientCancel);
            UserApi.setPassword(UserSession.getSessionUserId(), password);
        }
    }

    public void onEvent(UserApi.SetPasswordCallback event) {
        // A failed request shows its errorMessage; r_status is inspected only when the server sent
        // a reply.
        if (event.isFailed()) {
            SVProgressHUD.showErrorWithStatus(this, event.errorMessage, SVProgressHUDMaskType.GradientCancel);
            return;
        }
        Result response = event.response;
        // Only an r_status of "1" counts as success; any other value, including null, ends in the
        // failure message and leaves the screen open.
        if ("1".equals(response.getR_status())) {
            // The remembered password of the login screen follows the change; none is kept unless remembered.
            if (UserCache.sessionStore.isRememberPassword().get()) {
                // Reads the field again instead of using a saved copy, so it stores whatever
                // pwdEdit holds when the reply arrives.
                UserCache.sessionStore.edit().passwordField().put(pwdEdit.getText().toString()).apply();
            }
            SVProgressHUD.showSuccessWithStatus(this, "修改密码成功");
            finish();
        } else {
            SVProgressHUD.showErrorWithStatus(this, "修改密码失败", SVProgressHUDMaskType.GradientCancel);
        }
    }

    public static final class ModifyPwdIntentBuilder extends ActivityIntentBuilder<ModifyPwdIntentBuilder> {

        ModifyPwdIntentBuilder(Context context) {
            super(context, ModifyPwdActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
