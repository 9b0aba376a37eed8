/*
 * Subclass that sets up UserHomeActivity. onCreate builds the header binder while its own notifier
 * is current, reads userLinkId from the launch intent and sets the layout, whose notification runs
 * onViewChanged. onViewChanged finds the views and binds the tab, action, back, edit and map
 * clicks. It then registers on the default EventBus, makes the activity the pull-to-refresh
 * handler, puts the dynamic and details fragments into a two-page pager, selects page 0 and starts
 * a refresh. setIntent reads the extra again, so a new intent updates userLinkId.
 */
package com.ralvimex.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.trinea.android.common.view.BorderScrollView;

import com.ralvimex.fishingapp.R;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires UserHomeActivity: views, clicks, the header binder, the two tabs and the first refresh.
 */
public final class UserHomeActivity_ extends UserHomeActivity implements HasViews, OnViewChangedListener {

	/**
	 * One key shared by the builder's userLinkId() and readIntentExtras, so the writer and reader
	 * always use the same extra name.
	 */
	public static final String USER_LINK_ID_EXTRA = "userLinkId";

	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

	public static UserHomeIntentBuilder intent(Context context) {
		return new UserHomeIntentBuilder(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The header binder registers with the notifier current at construction, so it is built
		// while this activity's notifier is swapped in.
		userInfoBinder = new UserInfoView(this);
		// The link id is read before super.onCreate and before the layout, so it is already set
		// when onViewChanged starts the first refresh.
		readIntentExtras();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_user_home);
	}

	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		// The containsKey guard means an intent without the extra leaves userLinkId unchanged
		// instead of overwriting it with null.
		if (extras != null && extras.containsKey(USER_LINK_ID_EXTRA)) {
			userLinkId = extras.getString(USER_LINK_ID_EXTRA);
		}
	}

	@Override
	public void setIntent(Intent intent) {
		super.setIntent(intent);
		// Reading after super.setIntent makes getIntent return the new intent; if it lacks the
		// key, the previous id is kept.
		readIntentExtras();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	/**
	 * All three setContentView overloads notify, so onViewChanged runs whichever one is used.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	/**
	 * Ids missing from the layout are skipped and left without a click listener.
	 */
	private void click(HasViews hasViews, int id, View.OnClickListener listener) {
		View view = hasViews.findViewById(id);
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	/**
	 * The tabs and the action buttons are the views their clicks are bound to: dynamicTab and
	 * introTab are the two tabs, messageButton chats, notOpenButton is the feature not open yet,
	 * scoreButton rates and followButton follows.
	 */
	@Override
	public void onViewChanged(HasViews hasViews) {
		refreshLayout = (PtrClassicFrameLayout) hasViews.findViewById(R.id.refreshLayout);
		dynamicTab = hasViews.findViewById(R.id.userhome_tab_dynamic);
		introTab = hasViews.findViewById(R.id.userhome_tab_details);
		dynamicTabText = (TextView) hasViews.findViewById(R.id.dynamicTabText);
		introTabText = (TextView) hasViews.findViewById(R.id.introTabText);
		scrollView = (BorderScrollView) hasViews.findViewById(R.id.scrollView);
		viewPager = (ViewPager) hasViews.findViewById(R.id.viewpager);
		actionLayout = hasViews.findViewById(R.id.actionLayout);
		selfLayout = hasViews.findViewById(R.id.selfLayout);
		contactBar = hasViews.findViewById(R.id.contactBar);
		headerLayout = hasViews.findViewById(R.id.headerLayout);
		mapLayout = hasViews.findViewById(R.id.mapLayout);
		messageButton = (Button) hasViews.findViewById(R.id.btn_userhome_chat);
		notOpenButton = (Button) hasViews.findViewById(R.id.user_home_not_open);
		scoreButton = (Button) hasViews.findViewById(R.id.btn_userhome_score);
		followButton = (Button) hasViews.findViewById(R.id.btn_userhome_follow);
		viewPagerHeader = hasViews.findViewById(R.id.viewpager_header);
		click(hasViews, R.id.userhome_tab_dynamic, new FirstPageClickListener(this));
		click(hasViews, R.id.userhome_tab_details, new SecondPageClickListener(this));
		click(hasViews, R.id.btn_userhome_score, new ScoreClickListener(this));
		click(hasViews, R.id.btn_userhome_chat, new ChatClickListener(this));
		click(hasViews, R.id.userhome_nav_back, new BackClickListener(this));
		click(hasViews, R.id.user_home_not_open, new NotOpenClickListener(this));
		click(hasViews, R.id.btn_userhome_follow, new FollowClickListener(this));
		// Edit and the two map views get clicks but are not kept in fields here.
		click(hasViews, R.id.btn_userhome_edit, new UserEditClickListener(this));
		click(hasViews, R.id.btn_userhome_map_small, new MapClickListener(this));
		click(hasViews, R.id.iv_fishery_small_map, new StickyMapClickListener(this));
		initBaseViews();
		// Registered on the default EventBus before the pager is built and before the first
		// refresh starts.
		EventBus.getDefault().register(this);
		// The activity itself handles pull-to-refresh, which autoRefresh at the end triggers.
		refreshLayout.setPtrHandler(this);
		// Both pages are created once here and kept in fields; getItem below returns these same
		// instances rather than new ones.
		dynamicController = new UserDynamicFragmentImpl.UserDynamicFragmentBuilder().create();
		detailsController = new UserDetailsFragment.UserDetailsFragmentBuilder().buildFragment();
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Any position other than 0 returns the details page; getCount limits positions to
				// 0 and 1.
				return position == 0 ? dynamicController : detailsController;
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		viewPager.setOnPageChangeListener(this);
		scrollView.setOnScrollChangedListener(this);
		// onPageSelected(0) is called by hand because the page listener set above fires only on
		// later page changes, so the first tab's state is applied at start.
		onPageSelected(0);
		// The refresh starts last, once the handler, the pager and both pages are in place.
		refreshLayout.autoRefresh();
	}

	public static final class UserHomeIntentBuilder extends ActivityIntentBuilder<UserHomeIntentBuilder> {

		public UserHomeIntentBuilder(Context context) {
			super(context, UserHomeActivity_.class);
		}

		public UserHomeIntentBuilder userLinkId(String userLinkId) {
			// Writes under USER_LINK_ID_EXTRA, the key readIntentExtras checks.
			return super.extra(USER_LINK_ID_EXTRA, userLinkId);
		}

		@Override
		public void startForResult(int requestCode) {
			// An Activity gets a result. Any other context on API 16 or later starts with
			// lastOptions, older ones without them, and in both cases the request code is lost.
			if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				context.startActivity(intent, lastOptions);
			} else {
				context.startActivity(intent);
			}
		}
	}
}
