/*
 * Adds intent building, extra loading and view binding to this screen, then fetches its data.
 * onCreate runs init_, which makes this activity's notifier current, registers the activity as a
 * listener, creates the chart and reads the extras before the base onCreate, then restores the
 * previous notifier. The setContentView call that follows triggers onViewChanged, which binds the
 * views, hides the content, shows a blocking progress dialog and sends a list request built from
 * the loaded extras. The success and error listeners receive the reply. The intent builder writes
 * the same four extra keys that loadExtras reads.
 */
package com.ralvimex.usermsg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seltadex.entity.UserMsg;
import com.ralvimex.fishingapp.R;
import com.ralvimex.network.ApiClient;
import com.ralvimex.network.ListRequest;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FishRateActivity_ extends FishRateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Obtained through intent(context). Each setter stores one extra under the key that loadExtras
     * later reads back.
     */
    public static final class FishRateIntentBuilder
        extends ActivityIntentBuilder<FishRateIntentBuilder>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public final FishRateIntentBuilder setPushStartTime(String pushStartTime)
        {
            return super.extra("um_pushstarttime", pushStartTime);
        }

        public final FishRateIntentBuilder setPushType(String pushType)
        {
            return super.extra("um_pushtype", pushType);
        }

        public final FishRateIntentBuilder setUName(String userName)
        {
            return super.extra("u_name", userName);
        }

        public final FishRateIntentBuilder setUmId(String umId)
        {
            return super.extra("um_id", umId);
        }

        /**
         * Picks the launch target in this order: support fragment, then framework fragment, then
         * an Activity context, then a plain context. The options bundle is passed only on API 16
         * and later. A non-Activity context falls back to startActivity, so no result returns to
         * it.
         */
        @Override
        public final void startForResult(int requestCode)
        {
            if (supportFragment_ != null)
            {
                supportFragment_.startActivityForResult(intent, requestCode);
                return;
            }
            if (fragment_ != null)
            {
                if (android.os.Build.VERSION.SDK_INT >= 16)
                {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    return;
                } else
                {
                    fragment_.startActivityForResult(intent, requestCode);
                    return;
                }
            }
            if ((context instanceof Activity))
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
                return;
            }
            if (android.os.Build.VERSION.SDK_INT >= 16)
            {
                context.startActivity(intent, lastOptions);
                return;
            } else
            {
                context.startActivity(intent);
                return;
            }
        }

        public FishRateIntentBuilder(Context context)
        {
            super(context, FishRateActivity_.class);
        }
    }


    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle bundle)
    {
        // replaceNotifier makes viewChangedNotifier_ current, so the registration below lands on
        // it. The notifier it returns is put back once setup ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The chart and the extras are set before super.onCreate, so they exist before any
        // base-class code runs.
        fishRateChart = new FishRateChart_(this);
        loadExtras();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * A field is overwritten only when its key is present. A missing key keeps the current value,
     * and an intent with no extras leaves every field as it was.
     */
    private void loadExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("um_pushstarttime"))
            {
                pushStartTime = bundle.getString("um_pushstarttime");
            }
            if (bundle.containsKey("um_pushtype"))
            {
                pushType = bundle.getString("um_pushtype");
            }
            if (bundle.containsKey("u_name"))
            {
                userName = bundle.getString("u_name");
            }
            if (bundle.containsKey("um_id"))
            {
                umId = bundle.getString("um_id");
            }
        }
    }

    public static FishRateIntentBuilder intent(Context context)
    {
        return new FishRateIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        init_(bundle);
        // Setting the layout fires viewChangedNotifier_, which calls onViewChanged, so the views
        // are bound only after this line.
        setContentView(R.layout.activity_fishrate);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Devices before API 5 do not route the back key to onBackPressed themselves
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        contentView = (FrameLayout)hasViews.findViewById(android.R.id.content);
        View backButton = hasViews.findViewById(R.id.btn_back);
        if (backButton != null)
        {
            backButton.setOnClickListener(new FishRateBackListener(this));
        }
        // initBaseViews runs after contentView and the back button are bound.
        initBaseViews();
        // The content stays hidden until the request's listeners handle the response.
        contentView.setVisibility(View.INVISIBLE);
        progressDialog = new ProgressDialog(this);
        // Neither the back key nor an outside touch can dismiss the dialog.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The request carries the id, push type and push start time taken from the extras. Any
        // extra that was missing leaves its field null.
        UserMsg msg = new UserMsg();
        msg.setUm_req_type("7");
        msg.setUm_id(umId);
        msg.setUm_pushtype(pushType);
        msg.setUm_pushstarttime(pushStartTime);
        ListRequest request = new ListRequest(ApiClient.HOST + "/app/um", msg, UserMsg.class, new FishRateSuccessListener(this), new FishRateErrorListener(this));
        ApiClient.send(request);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        // Each overload notifies after the layout is set, so onViewChanged sees the new views.
        // Calling any overload again reruns onViewChanged, including the dialog and the request.
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent)
    {
        // Reloads the extras from the new intent, overwriting only the keys it contains. It
        // neither rebinds the views nor resends the request.
        super.setIntent(intent);
        loadExtras();
    }
}
