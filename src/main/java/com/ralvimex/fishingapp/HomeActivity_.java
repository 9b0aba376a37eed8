/*
 * Runs the home screen: four tabs, each paired with a fragment. selectTab shows one fragment
 * inside a single transaction. A fragment is added on its first visit and only hidden afterwards,
 * so it keeps its state. onCreate builds the tabs, shows the first one, shows the guide once and
 * requests the welcome ad. EventBus events then store that ad and update the unread badge on the
 * messages tab.
 */
package com.ralvimex.fishingapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralvimex.api.ProductApi;
import com.ralvimex.api.SysMsgApi;
import com.ralvimex.fishery.NeighborhoodFragmentImpl;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.dialog.MainGuideDialog;
import com.ralvimex.lib.prefs.AppPrefs;
import com.ralvimex.message.SysMessageFragment_;
import com.ralvimex.mine.MineHomeFragment_;
import com.ralvimex.network.ApiClient;
import com.ralvimex.usermsg.GeneratedUserMsgFragment;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.JsonUtils;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserCache;
import com.seltadex.entity.Product;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * The home: a tab bar over the four tab fragments (nearby, feed, messages, mine), the unread count
 * on the messages tab, the guide on the first start, and the welcome ad fetched for the next start.
 */
public final class HomeActivity_ extends BaseActivity {

    /**
     * tabs and fragments are parallel lists: index i of each belongs to the same tab, and addTab
     * appends to both together.
     */
    private final List<View> tabs = new ArrayList<View>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private TextView messageCount;
    /**
     * These hold the latest count from each source, so that either kind of event can recompute the
     * sum.
     */
    private long localUnread;
    private long chatUnread;

    public static HomeActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new HomeActivity_.IntentBuilder_(context);
    }

    public static HomeActivity_.IntentBuilder_ intent(Context context) {
        return intentBuilder(context);
    }

    /** The tabs, in order. */
    private void addTabs() {
        // Call order fixes each tab's index: nearby is 0 and is selected at start, and mine is 3.
        addTab(R.id.tab_nearby, NeighborhoodFragmentImpl.builder().newInstance());
        addTab(R.id.tab_feed, GeneratedUserMsgFragment.builder().build());
        addTab(R.id.tab_message, SysMessageFragment_.builder().build());
        addTab(R.id.tab_mine, MineHomeFragment_.builder().build());
    }

    private void addTab(int tabId, Fragment fragment) {
        // The size before appending is the index this tab is about to take; it is captured as
        // final for the click listener.
        final int index = tabs.size();
        View tab = findViewById(tabId);
        tab.setVisibility(View.VISIBLE);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(index);
            }
        });
        tabs.add(tab);
        fragments.add(fragment);
    }

    /** Shows the fragment of the tab, adding it the first time, and hides the others. */
    void selectTab(int index) {
        // One transaction covers every change, so the hide, show and add steps for a switch take
        // effect together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                // Fragments are never removed, so switching back keeps a tab's state and view.
                if (fragment.isAdded()) transaction.show(fragment);
                else transaction.add(R.id.home_content, fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            tabs.get(i).setSelected(i == index);
        }
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        messageCount = (TextView) findViewById(R.id.tab_message_count);
        addTabs();
        // The guard skips selection when no tab was added, since selectTab(0) would then have
        // nothing to select.
        if (!fragments.isEmpty()) selectTab(0);
        EventBusHelper.register(this);

        AppPrefs prefs = UserCache.sessionStore;
        // The guide shows once per install, because the flag is set to true right after the dialog
        // is shown.
        if (!prefs.isFirstGuide().get()) {
            MainGuideDialog.create(this).show();
            prefs.edit().firstGuideField().put(true).apply();
        }

        // Requests one welcome product (rows 1, offset 0).
        Product welcome = new Product();
        welcome.setP_req_type("1");
        welcome.setP_welcome_type("1");
        welcome.setP_req_offset("0");
        welcome.setP_req_rows("1");
        RequestManager.postJson(ApiClient.HOST + "/app/product", welcome);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches the screen while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The welcome ad for the splash screen of the next start; none left on the server clears it. */
    public void onEvent(ProductApi.ProductListCallback callback) {
        // A failed request leaves the stored ad untouched. An empty list removes it, and otherwise
        // the first product is stored as JSON.
        if (callback.isFailed()) return;
        if (callback.response.isEmpty())
            UserCache.sessionStore.edit().adProductJsonField().remove().apply();
        else
            UserCache.sessionStore.edit().adProductJsonField().put(JsonUtils.toJson(callback.response.get(0))).apply();
    }

    /** Unread counts: local is the local inbox, otherwise the chat; the tab shows their sum. */
    public void onEventMainThread(SysMsgApi.UnreadCount state) {
        // Each event replaces only its own source's count: local 2 and then chat 3 shows 5, and a
        // later local 0 shows 3. A sum of 0 hides the badge.
        if (state.local) localUnread = state.count;
        else chatUnread = state.count;
        long count = localUnread + chatUnread;
        messageCount.setText(String.valueOf(count));
        messageCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public static final class IntentBuilder_ extends ActivityIntentBuilder<HomeActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // From an Activity the request code is kept and the result comes back to it. From any
            // other context it falls back to a plain startActivity, so no result is returned.
            if (context instanceof android.app.Activity)
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            else
                context.startActivity(intent, lastOptions);
        }
    }
}
