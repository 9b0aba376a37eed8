/*
 * Lets the user choose a date and a minute-level time and returns it as a string. onCreate parses
 * currentTime into the date and time pickers. The save button calls confirm, which rebuilds a
 * Calendar from both pickers, checks it against minTime and only then sets the result and
 * finishes. Back finishes without a result, leaving the caller with RESULT_CANCELED.
 */
package com.ralvimex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.DateUtils;

import org.androidannotations.api.builder.ActivityIntentBuilder;

import java.util.Calendar;

/**
 * Picks a date and time ("yyyy-MM-dd HH:mm:ss") starting at the extra "currentTime"; a time before
 * "minTime" is refused. The value comes back as RESULT_OK with the extra "endTime", the key the
 * callers read.
 */
public final class PickDateTimeActivity_ extends BaseActivity {
    DatePicker datePicker;
    TimePicker timePicker;
    /**
     * Kept as the raw string and parsed only in confirm; null means there is no lower bound.
     */
    String minTime;

    public static PickDateTimeIntentBuilder intent(Context context) {
        return new PickDateTimeIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_date_time);
        Intent intent = getIntent();
        this.minTime = intent.getStringExtra("minTime");
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
        this.datePicker = (DatePicker) findViewById(R.id.date_picker);
        this.timePicker = (TimePicker) findViewById(R.id.time_picker);
        // In the 24-hour view the picker's hour is the 0–23 HOUR_OF_DAY value, so it is set and
        // read back with no AM/PM conversion.
        this.timePicker.setIs24HourView(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDate(intent.getStringExtra("currentTime")));
        // Calendar.MONTH is zero-based, as is the month DatePicker.updateDate takes, so it passes
        // through unchanged.
        this.datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        this.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        this.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    void confirm() {
        Calendar calendar = Calendar.getInstance();
        // Seconds are forced to 0. Milliseconds keep the value of the moment getInstance was
        // called, because this set does not touch them.
        calendar.set(this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth(),
                this.timePicker.getCurrentHour(), this.timePicker.getCurrentMinute(), 0);
        // Only a strictly earlier time is refused. A pick equal to minTime goes through, and so
        // does any pick when minTime is null.
        if (this.minTime != null && calendar.getTime().before(DateUtils.parseDate(this.minTime))) {
            // The error names minTime and the screen stays open, so the user can correct the pick.
            SVProgressHUD.showErrorWithStatus(this, "不能早于" + this.minTime);
            return;
        }
        // This is reached only after the minTime check has passed.
        setResult(Activity.RESULT_OK, new Intent().putExtra("endTime", DateUtils.formatFullDateTime(calendar.getTime())));
        finish();
    }

    public static final class PickDateTimeIntentBuilder extends ActivityIntentBuilder<PickDateTimeIntentBuilder> {
        public PickDateTimeIntentBuilder(Context context) {
            super(context, PickDateTimeActivity_.class);
        }

        public final PickDateTimeIntentBuilder title(String title) {
            return super.extra("title", title);
        }

        public final PickDateTimeIntentBuilder currentTime(String currentTime) {
            return super.extra("currentTime", currentTime);
        }

        public final PickDateTimeIntentBuilder minTime(String minTime) {
            return super.extra("minTime", minTime);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Without an Activity context the intent goes out through startActivity, requestCode
            // is ignored and no result comes back.
            if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }
}
