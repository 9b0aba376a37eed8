/*
 * Extends PwdActivity, a password screen, to fill its strings, extras, views and click handler at
 * runtime. onCreate loads four string resources and the title, u_account and u_id extras before
 * the layout is set. This lets onViewChanged bind the two password fields and the title view, hook
 * the submit button, register on the event bus and show the passed title. PwdIntentBuilder carries
 * those three extras, set through withTitle, withUAccount and withUId.
 */
package com.ralvimex.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PwdActivity_ extends PwdActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each setContentView overload calls this notifier, so onViewChanged runs after the layout
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static PwdIntentBuilder intentBuilder(Context context) {
        return new PwdIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while super.onCreate runs, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Strings are loaded first, so these fields already hold values when super.onCreate and
        // onViewChanged run.
        Resources resources_ = this.getResources();
        modifyTitle = resources_.getString(R.string.pwd_modify);
        failSuffix = resources_.getString(R.string.failure);
        setupTitle = resources_.getString(R.string.pwd_setup);
        successSuffix = resources_.getString(R.string.success);
        // Extras must be set before setContentView, since onViewChanged writes title into the
        // title view.
        injectExtras_();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_layout_register_pwd);
    }

    /**
     * Each field is set only when its key is present; a missing key or missing extras leave the
     * field unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("u_account")) {
                uAccount = extras_.getString("u_account");
            }
            if (extras_.containsKey("u_id")) {
                uId = extras_.getString("u_id");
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
        // Re-reads the extras from the new intent; the title already shown is not updated, because
        // onViewChanged does not run again here.
        injectExtras_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // The two password inputs are u_pwd1 and u_pwd2; titleView must exist, since it is used
        // below without a null check.
        pwdEdit = ((EditText) hasViews.findViewById(R.id.u_pwd1));
        confirmPwdEdit = ((EditText) hasViews.findViewById(R.id.u_pwd2));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        View submitView = hasViews.findViewById(R.id.btn_submit);
        if (submitView!= null) {
            submitView.setOnClickListener(new PwdClickListener(this));
        }
        EventBusHelper.register(this);
        initBaseViews();
        // 显示传递的标题
        titleView.setText(title);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is dispatched to onBackPressed here; super still receives
        // the event.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    public static final class PwdIntentBuilder
        extends ActivityIntentBuilder<PwdIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public PwdIntentBuilder(Context context) {
            super(context, PwdActivity_.class);
        }

        /**
         * Sets the "title" extra that injectExtras_ reads, so the text passed here appears in the
         * title view.
         */
        public final PwdActivity_.PwdIntentBuilder withTitle(String title) {
            return super.extra("title", title);
        }

        /**
         * The account and id extras end up in uAccount and uId once the activity starts.
         */
        public final PwdActivity_.PwdIntentBuilder withUAccount(String uAccount) {
            return super.extra("u_account", uAccount);
        }

        public final PwdActivity_.PwdIntentBuilder withUId(String uId) {
            return super.extra("u_id", uId);
        }

        /**
         * Launch target order is support fragment, platform fragment, Activity context, then any
         * other context; only the first three can return a result for requestCode.
         */
        @Override
        public final void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options bundle is passed only on API 16 and above.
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
