/*
 * Extends FindPwdActivity to bind its extra, views and click handler at runtime. onCreate reads
 * find_type from the launching intent before the layout is set. setContentView then triggers
 * onViewChanged, which binds contentView, hooks the back button and adds one verify-code view
 * chosen by findType. The nested FindPwdIntentBuilder builds the launching intent, so callers set
 * find_type through withFindType rather than a raw key.
 */
package com.ralvimex.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindPwdActivity_ extends FindPwdActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; each setContentView overload calls it so onViewChanged runs once the
     * layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for callers, e.g. intentBuilder(ctx).withFindType(1).start() opens email
     * recovery.
     */
    public static FindPwdIntentBuilder intentBuilder(Context context) {
        return new FindPwdIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while super.onCreate runs, so listeners
        // registered in that window report here; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras must be read before setContentView, because onViewChanged reads findType to
        // choose the verify-code view.
        injectExtras_();
        // The no-title feature has to be requested before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_layout_find);
    }

    /**
     * With no extras or no find_type key, findType keeps its default 0, which means phone
     * recovery.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("find_type")) {
                findType = extras_.getInt("find_type");
            }
        }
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
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads find_type from the new intent; the verify-code view already added in
        // onViewChanged is not rebuilt, so only later reads see the new value.
        injectExtras_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Lookups return null if the layout lacks an id; the back listener is set only when the
        // button exists.
        contentView = ((LinearLayout) hasViews.findViewById(R.id.content_view));
        View backView = hasViews.findViewById(R.id.btn_back);
        if (backView!= null) {
            backView.setOnClickListener(new FindPwdBackClickListener(this));
        }
        initBaseViews();
        // findType 0 adds a view built with "2","5" and 1 adds one built with "1","5"; any other
        // value adds nothing and leaves contentView empty.
        VerifyCodeView verifyCodeView = null;
        if (findType == 0) {
        	verifyCodeView = VerifyCodeView_.build(this, "2","5");
        } else if (findType == 1) {
        	verifyCodeView = VerifyCodeView_.build(this,"1","5");
        }
        if (verifyCodeView!=null) {
        	contentView.addView(verifyCodeView);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 (ECLAIR) the back key is routed to onBackPressed by hand; the key
        // event still goes to super either way.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    public static final class FindPwdIntentBuilder
        extends ActivityIntentBuilder<FindPwdIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public FindPwdIntentBuilder(Context context) {
            super(context, FindPwdActivity_.class);
        }

        public final FindPwdActivity_.FindPwdIntentBuilder withFindType(int findType) {
            return super.extra("find_type", findType);
        }

        /**
         * The launch target is picked in order: support fragment, platform fragment, an Activity
         * context, then any other context. The last case uses plain startActivity, so requestCode
         * is dropped and no result comes back.
         */
        @Override
        public final void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Launch options are passed only from API 16 (JELLY_BEAN), where the overload
                    // taking options exists.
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
