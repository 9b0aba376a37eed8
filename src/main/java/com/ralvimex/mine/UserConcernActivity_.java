/*
 * Subclass that builds UserConcernActivity from its launch extras. onCreate copies userId,
 * userName and listType from the intent before super.onCreate, then sets the layout, whose
 * notification runs onViewChanged. onViewChanged finds the views, picks the title from listType
 * and fills the pager with tabs made by tab(). The two tabs share userId and listType and differ
 * only in title and user-type filter. The builder's userId/withLinkId pair and type/withListType
 * pair each write the same extra.
 */
package com.ralvimex.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.fragment.TabPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that reads the extras and fills the pager with one UserConcernFragment_ tab
 * for anglers (u_type "1,2,3") and one for fisheries ("4").
 */
public final class UserConcernActivity_ extends UserConcernActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static UserConcernIntentBuilder intent(Context context) {
        return new UserConcernIntentBuilder(context);
    }

    public static UserConcernIntentBuilder intentBuilder(Context context) {
        return new UserConcernIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are copied before super.onCreate and before the layout is set, so userId and
        // listType are already filled when onViewChanged builds the tabs from them.
        injectExtras_();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_userconcern);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle at all, the three fields keep whatever value they already had.
        if (extras_ != null) {
            userId = extras_.getString("userId");
            userName = extras_.getString("userName");
            // getString returns null for a missing key; a null listType then gets the second title
            // in onViewChanged, because only "1" selects the first.
            listType = extras_.getString("listType");
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each call makes a new fragment through the builder and sets its tab title, the user whose
     * list it shows (userId passed as link id), the list type and the user-type filter.
     */
    private UserConcernFragment tab(String title, String userType) {
        UserConcernFragment fragment = UserConcernFragment_.builder().newFragment();
        fragment.title = title;
        fragment.setLinkId(userId);
        fragment.setType(listType);
        fragment.setUserType(userType);
        return fragment;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        titleView = (TextView) hasViews.findViewById(R.id.titleView);
        viewPager = (ViewPager) hasViews.findViewById(R.id.viewPager);
        tabIndicator = (TabPageIndicator) hasViews.findViewById(R.id.tabIndicator);
        View back = hasViews.findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new UserConcernBackClickListener(this));
        }
        initBaseViews();
        // Only listType exactly "1" gets the first title; any other value, null included, gets the
        // second.
        titleView.setText("1".equals(listType) ? "我的关注" : "我的粉丝");
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(tab("钓友", "1,2,3"));
        adapter.addFragment(tab("钓场", "4"));
        // The adapter is filled before it is set on the pager, and the indicator is attached last
        // so it finds an adapter already in place.
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
    }

    public static final class UserConcernIntentBuilder extends ActivityIntentBuilder<UserConcernIntentBuilder> {

        UserConcernIntentBuilder(Context context) {
            super(context, UserConcernActivity_.class);
        }

        public final UserConcernIntentBuilder userId(String linkId) {
            return super.extra("userId", linkId);
        }

        /**
         * Alias of userId(): both write the "userId" extra, and whichever call comes last wins.
         */
        public final UserConcernIntentBuilder withLinkId(String linkId) {
            return userId(linkId);
        }

        public final UserConcernIntentBuilder type(String listType) {
            return super.extra("listType", listType);
        }

        /**
         * Alias of type(): both write the "listType" extra that injectExtras_ reads back.
         */
        public final UserConcernIntentBuilder withListType(String listType) {
            return type(listType);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Only an Activity context can receive a result; otherwise the screen starts plainly
            // and the request code is lost.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
