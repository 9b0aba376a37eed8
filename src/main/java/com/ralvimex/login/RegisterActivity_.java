/*
 * Extends RegisterActivity to bind its views and tab clicks at runtime and set up the registration
 * pager. After setContentView, onViewChanged binds the two tabs and the ViewPager and hooks the
 * tab and back listeners. It then fills the pager with two verify-code pages, phone first and
 * email second, and highlights the phone tab to match page 0. RegisterIntentBuilder opens this
 * screen, as LoginActivity.onRegisterClick does.
 */
package com.ralvimex.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.view.PhotoPagerAdapter;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_ extends RegisterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier called by every setContentView overload, so onViewChanged runs once a layout
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static RegisterIntentBuilder intentBuilder(Context context) {
        return new RegisterIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current during super.onCreate and restores the previous one
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The no-title feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_layout_register);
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
        // Only the tab listeners are null-checked; viewPager, phoneTab and emailTab are used
        // unchecked below, so the layout must contain all three.
        emailTab = hasViews.findViewById(R.id.btn_email_reg);
        viewPager = ((ViewPager) hasViews.findViewById(R.id.reg_viewpager));
        phoneTab = hasViews.findViewById(R.id.btn_phone_reg);
        if (emailTab!= null) {
            emailTab.setOnClickListener(new RegisterEmailTabClickListener(this));
        }
        if (phoneTab!= null) {
            phoneTab.setOnClickListener(new RegisterPhoneTabClickListener(this));
        }
        View backView = hasViews.findViewById(R.id.btn_back);
        if (backView!= null) {
            backView.setOnClickListener(new RegisterBackClickListener(this));
        }
        initBaseViews();
        // Passes this activity as the listener, so RegisterActivity has to implement
        // ViewPager.OnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        // Page order follows the order views are added: index 0 is the phone view ("2","2") and
        // index 1 is the email view ("1","2"). The first arguments match those FindPwdActivity_
        // uses for phone and email.
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter();
        VerifyCodeView phoneView = VerifyCodeView_.build(this, "2","2"); 
        photoPagerAdapter.addView(phoneView);
        VerifyCodeView emailView = VerifyCodeView_.build(this, "1","2"); 
        photoPagerAdapter.addView(emailView);
        viewPager.setAdapter(photoPagerAdapter);
        // 默认高亮显示手机注册
		phoneTab.setSelected(true); 
		emailTab.setSelected(false);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the back key is handed to onBackPressed by hand; super still gets the
        // event.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    public static final class RegisterIntentBuilder
        extends ActivityIntentBuilder<RegisterIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public RegisterIntentBuilder(Context context) {
            super(context, RegisterActivity_.class);
        }

        /**
         * Launch target order is support fragment, platform fragment, Activity context, then any
         * other context, where plain startActivity drops requestCode.
         */
        @Override
        public final void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Options are passed only from API 16 on.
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
