/*
 * Settings screen with a back icon and a single switch. onCreate sets the switch from the stored
 * isNeedMsg value and only then attaches itself as the change listener. From then on, every toggle
 * writes the new state back through the session store's editor. intent returns a builder that
 * starts this screen.
 */
package com.ralvimex.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.util.UserCache;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * 消息提醒: the switch writes the isNeedMsg pref that the notifiers read (unset counts as on).
 */
public final class RemindActivity_ extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static RemindIntentBuilder intent(Context context) {
        return new RemindIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        // The back icon's click comes to onClick, which simply finishes the screen.
        findViewById(R.id.icon).setOnClickListener(this);
        CompoundButton remindSwitch = (CompoundButton) findViewById(R.id.remind_switch);
        // setChecked runs before the listener is attached on the next line, so loading the stored
        // value does not fire onCheckedChanged or write it back.
        remindSwitch.setChecked(UserCache.sessionStore.isNeedMsg().getOr(true));
        remindSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public final void onClick(View view) {
        finish();
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Each toggle puts the new checked state and applies it straight away; the screen needs no
        // save step on exit.
        UserCache.sessionStore.edit().needMsgField().put(checked).apply();
    }

    public static final class RemindIntentBuilder extends ActivityIntentBuilder<RemindIntentBuilder> {

        RemindIntentBuilder(Context context) {
            super(context, RemindActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Only an Activity context can receive a result. With any other context the screen
            // starts plainly, and both the request code and lastOptions are dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
