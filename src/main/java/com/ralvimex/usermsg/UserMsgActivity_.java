/*
 * Shows one message's details and loads its data either from a pending sticky EventBus event or
 * from the network. init_ reads the um_id extra, requests a window without a title and runs the
 * base onCreate while this activity's notifier is current. The setContentView call that follows
 * fires onViewChanged. There the buttons are bound and hidden, an item view is added to the scroll
 * view, and the shared keyboard helper gets an input bar and the scroll view. The message is then
 * taken from a sticky event or requested by id. confirmDelete delays the base delete confirmation
 * by half a second on the main thread.
 */
package com.ralvimex.usermsg;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ScrollView;

import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;

import de.greenrobot.event.EventBus;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserMsgActivity_ extends UserMsgDetailsActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The handler is bound to the main looper, so the posted delete runnable runs on the UI thread
     * whichever thread calls confirmDelete.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void init_(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ current, so the registration below lands on
        // it. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
        // The no-title feature must be requested before any content is set, so it comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserMsgIntentBuilder intent(Context context) {
        return new UserMsgIntentBuilder(context);
    }

    /**
     * A static bridge that lets ConfirmDeleteRunnable, a separate class, reach the private
     * superConfirmDelete.
     */
    static void callSuperConfirmDelete(UserMsgActivity_ activity) {
        activity.superConfirmDelete();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        // Setting the layout fires onViewChanged through the notifier.
        setContentView(R.layout.activity_layout_usermsg_details);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Devices before API 5 do not route the back key to onBackPressed themselves
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.contentScroll = (ScrollView) hasViews.findViewById(R.id.content);
        this.contactButton = (Button) hasViews.findViewById(R.id.btn_more);
        this.ownerActionView = hasViews.findViewById(R.id.btn_edit);
        View view_back = hasViews.findViewById(R.id.back);
        if (view_back != null) {
            view_back.setOnClickListener(new UserMsgBackClickListener(this));
        }
        if (this.ownerActionView != null) {
            this.ownerActionView.setOnClickListener(new UserMsgEditClickListener(this));
        }
        if (this.contactButton != null) {
            this.contactButton.setOnClickListener(new UserMsgContactClickListener(this));
        }
        // The activity registers before the sticky check below, so events posted later also reach
        // it.
        EventBusHelper.register(this);
        initBaseViews();
        // Both buttons start INVISIBLE until the loaded data decides whether to show them.
        this.ownerActionView.setVisibility(View.INVISIBLE);
        this.contactButton.setVisibility(View.INVISIBLE);
        // The detail item view is built here and becomes the scroll view's content.
        this.detailView = UserMsgItemView_.build(this);
        this.contentScroll.addView(this.detailView);
        // The helper is obtained for this activity and given the comment input bar and the scroll
        // view.
        KeyboardScrollHelper keyboardScrollHelper = KeyboardScrollHelper.getInstance(this);
        keyboardScrollHelper.setInputBar(CommentInputLayout_.create(this));
        keyboardScrollHelper.setScrollView(this.contentScroll);
        // A pending sticky handler means the message is already loaded. It is removed so it is
        // handled only once, then passed straight to onEvent, and the network load is skipped.
        UserMsgApi.UserMsgByIdHandler stickyHandler = EventBus.getDefault().getStickyEvent(UserMsgApi.UserMsgByIdHandler.class);
        if (stickyHandler != null) {
            EventBus.getDefault().removeStickyEvent(stickyHandler);
            onEvent(stickyHandler);
            return;
        }
        // Without a sticky result, the message is loaded by the id read from the extras. A missing
        // extra leaves umId at its previous value.
        UserMsgApi.loadUserMsg(this.umId);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // Reloads um_id from the new intent. The message is not reloaded.
        super.setIntent(newIntent);
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("um_id")) {
                this.umId = extras.getString("um_id");
            }
        }
    }

    @Override
    public final void confirmDelete() {
        // The override returns at once. ConfirmDeleteRunnable runs 500 ms later and reaches the
        // base confirmation through callSuperConfirmDelete.
        this.handler.postDelayed(new ConfirmDeleteRunnable(this), 500L);
    }

    public static final class UserMsgIntentBuilder extends ActivityIntentBuilder<UserMsgIntentBuilder> {
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public UserMsgIntentBuilder(Context context) {
            super(context, UserMsgActivity_.class);
        }

        public final UserMsgIntentBuilder setUmId(String umId) {
            return super.extra("um_id", umId);
        }

        /**
         * Picks the launch target in this order: support fragment, then framework fragment, then
         * an Activity context, then a plain context. The options bundle is passed only on API 16
         * and later.
         */
        @Override
        public final void startForResult(int requestCode) {
            if (this.supportFragment_ != null) {
                this.supportFragment_.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment_ != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment_.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }

    // Runs the base implementation once the delayed runnable posted by confirmDelete() fires
    private void superConfirmDelete() {
        super.confirmDelete();
    }
}
