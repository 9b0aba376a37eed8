/*
 * Subclass that turns MsgActivity's annotations into running code. onCreate makes the adapter,
 * reads the intent extras, requests a window without a title and then sets the layout. Setting the
 * layout fires onViewChanged, which binds views, hooks up the back button, sets handlers and
 * starts the first refresh. loadMessages and showMessages are redirected to a background task and
 * to the main looper. They call the parent bodies through superLoadMessages and superShowMessages.
 * IntentBuilder stores the title and message type under the same keys readExtras reads back.
 */
package com.ralvimex.message.msg;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import de.greenrobot.dao.Msg;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MsgActivity_
    extends MsgActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Receives the view-bound listener registered in onCreate and is notified from each
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Main-looper handler used to move showMessages onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    private void readExtras() {
        // With no extras bundle, title and msgType keep their current values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each field changes only when its key is present, so a new intent without a key keeps
            // the old value.
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("msg_type")) {
                msgType = extras_.getString("msg_type");
            }
        }
    }

    @Override
    public void showMessages(List<Msg> messages) {
        // Defers the parent's display work to the UI thread, because loadMessages calls this from
        // a background thread.
        handler_.post(new ShowMessagesRunnable(this, messages));
    }

    @Override
    public void loadMessages() {
        // Empty id and serial mean the task has no group; each pull queues its own independent
        // load.
        BackgroundExecutor.execute(new MsgLoadTask(this, "", ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is active only for the listener registration and
        // super.onCreate, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = MsgAdapter_.create(this);
        // Extras are read before the view is bound, because onViewChanged shows title and the
        // first query filters on msgType.
        readExtras();
        // A window feature must be requested before content is set, which happens on the next
        // lines.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, triggers onViewChanged through the
        // overridden setContentView.
        setContentView(R.layout.activity_msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Platform versions below 5 do not route the back key to onBackPressed, so it is done
        // here. On later versions this branch is skipped.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                this.onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = (TextView) hasViews.findViewById(R.id.tv_title);
        listView = (ListView) hasViews.findViewById(R.id.listView);
        refreshLayout = (PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame);
        // The back button is optional in the layout; without it no listener is attached.
        View view_back = hasViews.findViewById(R.id.btn_back);
        if (view_back!= null) {
            view_back.setOnClickListener(new BackClickListener(this));
        }
        titleView.setText(title);
        // Runs the base activity's own view setup after this class's fields are bound.
        initBaseViews();
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(this);

        listView.setAdapter(adapter);

        // Must be true before autoRefresh, otherwise checkCanDoRefresh refuses the first load.
        hasMore = true;
        refreshLayout.autoRefresh();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so whichever one is used, the views get bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading keeps title and msgType in step with the newest intent, though the already
        // bound views and query are not redone.
        readExtras();
    }

    public static final class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder(Context context) {
            super(context, MsgActivity_.class);
        }

        public IntentBuilder title(String title) {
            // The key "title" matches the one readExtras looks for.
            return super.extra("title", title);
        }

        public IntentBuilder msgType(String msgType) {
            // Stored as "msg_type", which readExtras maps back to msgType.
            return super.extra("msg_type", msgType);
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is preferred, then a platform fragment, then an activity context;
            // any other context gets a plain startActivity.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options bundle form exists only from API 16; older versions drop the
                    // options.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    // Run the annotated implementations directly, bypassing the thread dispatch overrides above.
    void superLoadMessages() {
        super.loadMessages();
    }

    void superShowMessages(List<Msg> messages) {
        super.showMessages(messages);
    }
}
