/*
 * Drives the user home screen in Robolectric against the local test backend that UserTestEnv
 * starts for each test and stops afterwards. Each test may sign in a seed account, opens the home
 * page for a link id, and waits for the first load to end. It then checks the header, the tabs,
 * the map and the buttons. Clicks are checked either through the next activity the shadow
 * recorded, or through text that `shows` finds on screen. EventBus sticky events posted here are
 * cleared in `tearDown` by `env.stop`, so they do not reach the next test.
 */
package com.ralvimex.user;

import static com.ralvimex.user.UserTestEnv.login;
import static com.ralvimex.user.UserTestEnv.shows;
import static com.ralvimex.user.UserTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.UserApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.geo.DistanceFormatter;

import com.ralvimex.util.AlertHelper;
import com.ralvimex.util.ScoreHelper;
import com.seltadex.entity.User;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user's or a fishery's home page against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
    /**
     * Recreated for every test, so each test gets its own backend and HOST setting.
     */
    private UserTestEnv env;

    @Before
    public void setUp() {
        env = new UserTestEnv();
    }

    @After
    public void tearDown() {
        // Clears sticky events, tears down the image loader and stops the backend, in that order.
        env.stop();
    }

    /**
     * Builds the activity with the link id extra and runs it through setup. It then steps frames
     * until the pull-to-refresh spinner is off. `waitFor` never asserts, so if 300 frames pass
     * with the spinner still on, this returns anyway and the caller's assertions are what fail.
     */
    private UserHomeActivity_ open(String linkId) throws InterruptedException {
        UserHomeActivity_ activity = Robolectric.buildActivity(UserHomeActivity_.class,
                UserHomeActivity_.intent(env.context).userLinkId(linkId).get()).setup().get();
        waitFor(() -> !activity.refreshLayout.isRefreshing());
        return activity;
    }

    private static String started(UserHomeActivity_ activity) {
        // `getNextStartedActivity` removes the intent it returns from the shadow's queue, so each
        // call reports a newer launch. It returns null when nothing was started, which makes this
        // line throw NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fisheryPageShowsHeaderCountsTabsAndMap() throws InterruptedException {
        // A map's info window hands the profile over as a sticky without a request.
        UserApi.UserProfileCallback handed = new UserApi.UserProfileCallback();
        handed.response = new User();
        handed.response.setU_linkid("lk4");
        handed.response.setU_type("4");
        handed.response.setU_name("青山钓场");
        // Posted before the activity exists so that it is already waiting as a sticky event when
        // the activity registers during setup.
        EventBus.getDefault().postSticky(handed);
        UserHomeActivity_ home = open("lk4");
        assertTrue(shows(home, "青山钓场"));
        // The follower count of one comes from the backend's seed data for lk4, not from the
        // handed-over profile, which sets no count.
        assertTrue(shows(home, "粉丝1"));
        assertTrue(shows(home, "钓场动态"));
        assertEquals(View.VISIBLE, home.mapLayout.getVisibility());
        assertEquals("青山钓场", home.detailsController.nameText.getText().toString());
        home.showSecondPage();
        assertTrue(home.introTab.isSelected());

        // A second pull (once the header is back up) stops its spinner when its own four replies
        // are in; the posts tab has the fishery's two posts.
        int[] frames = {0};
        // Each call of the predicate bumps the counter, so the 91st call returns true after 90
        // frames of 16 ms, about 1.4 s of clock.
        waitFor(() -> ++frames[0] > 90);
        home.refreshLayout.autoRefresh(true);
        // `autoRefresh(true)` marks the layout as refreshing at once, so this holds before any
        // frame runs.
        assertTrue(home.refreshLayout.isRefreshing());
        waitFor(() -> !home.refreshLayout.isRefreshing());
        // Needed because `waitFor` only stops trying; it does not fail when the spinner never
        // stops.
        assertFalse(home.refreshLayout.isRefreshing());
        assertEquals(2, home.dynamicController.dynamicAdapter.getCount());

        home.findViewById(R.id.btn_userhome_map_small).performClick();
        assertEquals("com.ralvimex.fishery.FisheryMapActivity_", started(home));

        // Following without an account asks to log in.
        home.findViewById(R.id.btn_userhome_follow).performClick();
        assertTrue(AlertHelper.isAlertShowing(home));
    }

    @Test
    public void signedInAnglerFollowsAndRatesFishery() throws InterruptedException {
        // Arguments are id, link id, type and name; the session token becomes "t2".
        login("2", "lk2", "1", "小王");
        UserHomeActivity_ home = open("lk4");
        // The header shows the distance from the located device to the fishery.
        Location fix = new Location("lbs");
        fix.setLatitude(39.93);
        fix.setLongitude(116.41);
        LocationCallback located = new LocationCallback();
        // The event names this activity as its request, the same way a location reply addressed to
        // the screen would.
        located.request = home;
        located.response = new AMapLocation(fix);
        EventBus.getDefault().post(located);
        // The expected text goes through the same two DistanceFormatter calls with longitude
        // first, so only the binding is checked, not the formatting rules. Here the device is
        // 0.01° of longitude east of the point passed as the fishery's position.
        assertEquals(DistanceFormatter.formatDistance(DistanceFormatter.calculateDistance(116.41, 39.93, 116.40, 39.93)),
                home.userInfoBinder.rangeText.getText().toString());

        home.findViewById(R.id.btn_userhome_follow).performClick();
        waitFor(() -> "已关注".contentEquals(home.followButton.getText()));
        // Repeats the condition as an assertion because `waitFor` would have returned silently
        // after 300 frames.
        assertEquals("已关注", home.followButton.getText().toString());

        home.findViewById(R.id.btn_userhome_score).performClick();
        assertEquals("com.ralvimex.fishery.FisheryScoreActivity_", started(home));

        home.findViewById(R.id.btn_userhome_chat).performClick();
        assertEquals("io.rong.imkit.ConversationActivity", started(home));
    }

    @Test
    public void ratingRefusedToFisheryOwnerAndWithinSevenDays() throws InterruptedException {
        // Signs in an account of type "4", the same type the handed-over fishery profile carries
        // in the first test.
        login("5", "lk5", "4", "绿水鱼塘");
        UserHomeActivity_ home = open("lk4");
        home.findViewById(R.id.btn_userhome_score).performClick();
        assertTrue(shows(home, "你不能对钓场评分！"));

        // Switches the session on the already open activity, so the next click reads the new
        // account.
        login("2", "lk2", "1", "小王");
        // Records a rating of lk4 made just now, which puts the next attempt inside the seven-day
        // window.
        ScoreHelper.recordScore("lk4");
        home.findViewById(R.id.btn_userhome_score).performClick();
        assertTrue(shows(home, "你已经对该钓场评过分了，请7天之后再来吧！"));
        // Passes only if neither refused click queued a launch, because the queue is read only
        // once, here.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void ownPageOffersEdit() throws InterruptedException {
        login("1", "lk1", "2", "老李");
        UserHomeActivity_ home = open("lk1");
        // The page's link id matches the signed-in account's lk1, so the own-page controls show.
        assertEquals(View.VISIBLE, home.selfLayout.getVisibility());
        assertTrue(shows(home, "个人动态"));
        home.findViewById(R.id.btn_userhome_edit).performClick();
        assertEquals(UserEditActivity_.class.getName(), started(home));
    }
}
