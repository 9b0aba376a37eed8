/*
 * Runs the fishery notice send screen. onCreate creates the photo selector and reads the user id
 * extra before the layout is set. Setting the layout then fires onViewChanged, which binds the
 * input fields, attaches click and checked listeners, registers for events and turns the selector
 * into an editable photo grid. Picker results come back through onActivityResult keyed by request
 * code, and uploadMsg moves the parent's upload onto a background thread.
 */
package com.ralvimex.usermsg.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.view.GeneratedPhotoGridViewAdapter;
import com.ralvimex.util.EventBusHelper;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Send screen for a fishery notice ("发布渔讯") with up to six photos.
 */
public final class FisheryMsgSendActivity_ extends FisheryMsgSendActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Launch builder for this screen, obtained through intent(context).
     */
    public static final class FisheryMsgSendIntentBuilder extends ActivityIntentBuilder<FisheryMsgSendIntentBuilder>
    {

        public FisheryMsgSendIntentBuilder(Context context)
        {
            super(context, FisheryMsgSendActivity_.class);
        }

        /** Stored under "u_id", as the angler's send screen does. */
        public final FisheryMsgSendIntentBuilder setUserId(String userId)
        {
            return super.extra("u_id", userId);
        }

        @Override
        public final void startForResult(int requestCode)
        {
            // Without an Activity the screen is started plainly; the request code is ignored and
            // no result returns.
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Notifier for this screen; setContentView triggers it, and onViewChanged then binds the
     * views.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static FisheryMsgSendIntentBuilder intent(Context context)
    {
        return new FisheryMsgSendIntentBuilder(context);
    }

    private void init_(Bundle bundle)
    {
        // Between the swap and the restore, registrations such as this activity's land on this
        // screen's notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The selector must exist before the layout is set, because onViewChanged configures it
        // and attaches it to the grid.
        imageSelector = GeneratedPhotoGridViewAdapter.create(this);
        loadExtras();
        // Requested before super.onCreate and setContentView, since a window feature cannot be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void loadExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // Without "u_id" the field keeps its current value.
        if (bundle != null && bundle.containsKey("u_id"))
        {
            userId = bundle.getString("u_id");
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        init_(bundle);
        setContentView(R.layout.activity_fisherymsg_send);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null result intent, or one without extras, is replaced by an empty bundle, so each
        // lookup below yields null instead of failing.
        Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        switch (requestCode)
        {
        // Requests 5, 6 and 7 all read the picked time from the "endTime" key; only the request
        // code tells start, end and release time apart.
        case 5:
            onStartTimeResult(resultCode, extras.getString("endTime"));
            break;
        case 6:
            onEndTimeResult(resultCode, extras.getString("endTime"));
            break;
        case 7:
            onReleaseTimeResult(resultCode, extras.getString("endTime"));
            break;
        // Request 8 carries the description editor's text under "text".
        case 8:
            onDescriptionResult(resultCode, extras.getString("text"));
            break;
        default:
            break;
        }
    }

    @Override
    public final void uploadMsg()
    {
        // The override moves the upload off the calling thread; the task receives this activity
        // and two empty strings.
        BackgroundExecutor.execute(new BackgroundSendTask(this, "", ""));
    }

    /**
     * super.uploadMsg can only be reached from inside this class, so this bridge lets the
     * background task run the parent's upload despite the override above.
     */
    void superUploadMsg()
    {
        super.uploadMsg();
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // A lookup returns null for an id missing from the layout; the listeners below are
        // attached only to views that exist.
        imageGrid = (GridView) hasViews.findViewById(R.id.um_images);
        projectRadioOne = (RadioButton) hasViews.findViewById(R.id.um_project_1);
        projectRadioTwo = (RadioButton) hasViews.findViewById(R.id.um_project_2);
        projectRadioThree = (RadioButton) hasViews.findViewById(R.id.um_project_3);
        pushTypeText = (TextView) hasViews.findViewById(R.id.um_pushtype);
        spotCountInput = (EditText) hasViews.findViewById(R.id.um_location);
        startTimeText = (TextView) hasViews.findViewById(R.id.um_projectstarttime);
        endTimeText = (TextView) hasViews.findViewById(R.id.um_projectendtime);
        releaseTimeText = (TextView) hasViews.findViewById(R.id.um_pushstarttime);
        releaseWeightInput = (EditText) hasViews.findViewById(R.id.um_pushweight);
        tagFishCountInput = (EditText) hasViews.findViewById(R.id.um_pushstarfishnum);
        fishStockWeightInput = (EditText) hasViews.findViewById(R.id.um_stock);
        ticketPriceInput = (EditText) hasViews.findViewById(R.id.um_ticketprice);
        fishPriceInput = (EditText) hasViews.findViewById(R.id.um_pullprice);
        contentText = (TextView) hasViews.findViewById(R.id.um_content);
        submitView = hasViews.findViewById(R.id.submit);
        if (contentText != null)
        {
            contentText.setOnClickListener(new SendDescriptionClickListener(this));
        }
        View view = hasViews.findViewById(R.id.start_time_input);
        if (view != null)
        {
            view.setOnClickListener(new SendStartTimeClickListener(this));
        }
        view = hasViews.findViewById(R.id.end_time_input);
        if (view != null)
        {
            view.setOnClickListener(new SendEndTimeClickListener(this));
        }
        view = hasViews.findViewById(R.id.release_time_input);
        if (view != null)
        {
            view.setOnClickListener(new SendReleaseTimeClickListener(this));
        }
        view = hasViews.findViewById(R.id.push_type_input);
        if (view != null)
        {
            view.setOnClickListener(new SendPushTypeClickListener(this));
        }
        if (submitView != null)
        {
            submitView.setOnClickListener(new SendSubmitClickListener(this));
        }
        view = hasViews.findViewById(R.id.btn_back);
        if (view != null)
        {
            view.setOnClickListener(new SendBackClickListener(this));
        }
        // Each of the three project radios gets its own listener type, so checking each one
        // notifies a different handler.
        if (projectRadioOne != null)
        {
            projectRadioOne.setOnCheckedChangeListener(new ProjectTypeCheckedListener(this));
        }
        if (projectRadioTwo != null)
        {
            projectRadioTwo.setOnCheckedChangeListener(new PushCheckedListener(this));
        }
        if (projectRadioThree != null)
        {
            projectRadioThree.setOnCheckedChangeListener(new ReleaseCheckedListener(this));
        }
        // Registers for events only once the views are bound, so handlers can update them.
        EventBusHelper.register(this);
        imageSelector.registerEventBus();
        initBaseViews();
        // The selector is made editable with a limit of six before the grid shows it. imageGrid is
        // used without a null check, so the layout must contain um_images.
        imageSelector.setEditable(true);
        imageSelector.setMaxCount(6);
        imageGrid.setAdapter(imageSelector);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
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
        super.setIntent(intent);
        // Refreshes only userId from the new intent.
        loadExtras();
    }
}
