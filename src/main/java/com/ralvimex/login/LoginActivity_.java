/*
 * Extends LoginActivity to bind its views and clicks at runtime and restore saved login data.
 * onCreate requests the no-title window, then setContentView triggers onViewChanged. onViewChanged
 * binds the account, password and remember fields, attaches one listener per button, registers the
 * activity on EventBus and fills the fields from UserCache.sessionStore. LoginIntentBuilder builds
 * the intent other screens use to open this one.
 */
package com.ralvimex.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.prefs.AppPrefs;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.UserCache;

import de.greenrobot.event.EventBus;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notified by each setContentView overload so onViewChanged runs only after a layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static LoginIntentBuilder intentBuilder(Context context) {
        return new LoginIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier during super.onCreate so listeners registered there
        // report to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before content is set, hence before super.onCreate and
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_layout_login);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // These three fields are used without null checks below and in onLoginClick, so the layout
        // must contain these ids.
        accountEdit = ((EditText) hasViews.findViewById(R.id.u_account));
        rememberCheckBox = ((CheckBox) hasViews.findViewById(R.id.remember_pwd));
        passwordEdit = ((EditText) hasViews.findViewById(R.id.u_pwd));
        // Each button gets its listener only if it is found, so a layout without one simply leaves
        // it unbound.
        View wxLoginView = hasViews.findViewById(R.id.btn_wx_login);
        if (wxLoginView!= null) {
            wxLoginView.setOnClickListener(new WxLoginClickListener(this));
        }
        View qqLoginView = hasViews.findViewById(R.id.btn_qq_login);
        if (qqLoginView!= null) {
            qqLoginView.setOnClickListener(new QqLoginClickListener(this));
        }
        View forgotView = hasViews.findViewById(R.id.btn_forgot);
        if (forgotView!= null) {
            forgotView.setOnClickListener(new ForgotPwdClickListener(this));
        }
        View registerView = hasViews.findViewById(R.id.btn_register);
        if (registerView!= null) {
            registerView.setOnClickListener(new RegisterClickListener(this));
        }
        View backView = hasViews.findViewById(R.id.btn_back);
        if (backView!= null) {
            backView.setOnClickListener(new LoginBackClickListener(this));
        }
        View loginView = hasViews.findViewById(R.id.btn_login);
        if (loginView!= null) {
            loginView.setOnClickListener(new LoginClickListener(this));
        }
        View weiboLoginView = hasViews.findViewById(R.id.btn_weibo_login);
        if (weiboLoginView!= null) {
            weiboLoginView.setOnClickListener(new WeiboLoginClickListener(this));
        }
        // The check avoids a second registration if the content view is set again; in greenrobot
        // EventBus, priority 1 delivers events to this subscriber ahead of default-priority
        // subscribers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this, 1);
        }
        initBaseViews();
        // Prefills from the values onLoginClick saved. A non-empty account is shown with the
        // cursor at its end, so an 11-character account puts the cursor at index 11.
        AppPrefs prefs = UserCache.sessionStore;
        String account = prefs.getAccount().get();
        if (!StringUtils.isEmpty(account)) {
        	accountEdit.setText(account);
        	accountEdit.setSelection(account.length());
        }
        // The stored password is filled in only when remember was on at the last login; an empty
        // stored password leaves the field blank.
        if (prefs.isRememberPassword().get().booleanValue()) {
        	// 记住密码
        	rememberCheckBox.setChecked(true);
        	String pwd = prefs.getPassword().get();
        	if (!StringUtils.isEmpty(pwd)) {
        		passwordEdit.setText(pwd);
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is sent to onBackPressed by hand; the event is still
        // passed to super.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    public static final class LoginIntentBuilder
        extends ActivityIntentBuilder<LoginIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context; any
         * other context falls back to plain startActivity, which ignores requestCode.
         */
        @Override
        public final void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options bundle is passed only on API 16 and up.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}
