/*
 * Runs the back-fill editor. onCreate reads the JSON extra, creates the form and parses the notice
 * before the layout is set. Setting the layout then triggers onViewChanged, which wires the
 * description, submit and back buttons and registers for request events. The nested builder starts
 * the screen with its JSON extra, and the result override routes the description editor's reply.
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

import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FisheryMsgEditActivity_ extends FisheryMsgEditActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Builds the launch intent for this screen; callers get it through intent(context).
     */
    public static final class FisheryMsgEditIntentBuilder extends ActivityIntentBuilder<FisheryMsgEditIntentBuilder>
    {

        public FisheryMsgEditIntentBuilder(Context context)
        {
            super(context, FisheryMsgEditActivity_.class);
        }

        /** The notice to back-fill, as JSON. */
        public final FisheryMsgEditIntentBuilder userMsgJson(String json)
        {
            return super.extra("userMsgJson", json);
        }

        @Override
        public final void startForResult(int requestCode)
        {
            // Only an Activity can receive a result. From any other context the screen is started
            // plainly, the request code is dropped and no result comes back.
            if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else
            {
                context.startActivity(intent);
            }
        }
    }

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static FisheryMsgEditIntentBuilder intent(Context context)
    {
        return new FisheryMsgEditIntentBuilder(context);
    }

    /**
     * The form (and its photo adapter) registers on this activity's notifier, and gets its message
     * before the content view is set.
     */
    private void init_(Bundle bundle)
    {
        // Listeners registered between the swap and the restore, this activity included, attach to
        // this screen's notifier rather than an outer one.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read first because bindMessage below parses userMsgJson.
        loadExtras();
        form = new UserMsgEditFormImpl(this);
        bindMessage();
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    private void loadExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // Without the extra, userMsgJson keeps its current value.
        if (bundle != null && bundle.containsKey("userMsgJson"))
        {
            userMsgJson = bundle.getString("userMsgJson");
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        init_(bundle);
        // Setting the layout notifies viewChangedNotifier_, which runs onViewChanged with the
        // views now present.
        setContentView(R.layout.activity_fisherymsg_edit);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // The parent first passes every result to the photo adapter; request 8 then also updates
        // the description.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 8)
        {
            // A missing result intent passes null text, and onDescriptionResult applies the text
            // only when the result is OK.
            onDescriptionResult(resultCode, intent == null ? null : intent.getStringExtra("text"));
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        View view = hasViews.findViewById(R.id.um_backdesc);
        if (view != null)
        {
            view.setOnClickListener(new EditDescriptionClickListener(this));
        }
        view = hasViews.findViewById(R.id.submit);
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    submit();
                }
            });
        }
        view = hasViews.findViewById(R.id.btn_back);
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    onBackClicked();
                }
            });
        }
        // Event registration happens only once views exist, so a request event can update the
        // screen; onDestroy undoes both registrations.
        EventBusHelper.register(this);
        form.photoAdapter.registerEventBus();
        initBaseViews();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so view binding runs whichever variant is used.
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
        // Only userMsgJson is refreshed here; the form keeps the notice parsed in init_.
        loadExtras();
    }
}
