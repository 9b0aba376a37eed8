/*
 * Covers the fishery screens against a local Backend started per test: the rules page, the scoring
 * page in its two modes, and the map of nearby fisheries with its info window. Screens are opened
 * and pumped with the StoreTest helpers, and closeAll in tearDown closes them. The test registers
 * on the default EventBus, so onEvent collects NearbyUsersCallback and UserMsgSaveHandler
 * callbacks in the order they arrive. Failure paths are reached by stopping the backend mid-test
 * and starting a new one afterwards.
 */
package com.ralvimex.fishery;

import static com.ralvimex.store.StoreTest.closeAll;
import static com.ralvimex.store.StoreTest.open;
import static com.ralvimex.store.StoreTest.pump;
import static com.ralvimex.store.StoreTest.setLocation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import backend.Backend;

import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.UserApi;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.network.ApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.user.UserHomeActivity_;
import com.ralvimex.user.UserMapItemView;
import com.ralvimex.usermsg.FeedTesting;
import com.ralvimex.util.ScoreHelper;
import com.ralvimex.util.UserSession;
import com.seltadex.entity.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A fishery's rules, rating it, and the map of fisheries near the device. */
@RunWith(RobolectricTestRunner.class)
public class FisheryTest {
    private Backend backend;
    private Application app;
    /**
     * Every nearby-users callback posted while registered, in arrival order; the map test clears
     * it before dragging so index 0 is the reload.
     */
    private final List<UserApi.NearbyUsersCallback> nearby = new ArrayList<>();

    /**
     * Score-submission callbacks; in the scoring test index 0 is the failed attempt and index 1
     * the retry.
     */
    private final List<UserMsgApi.UserMsgSaveHandler> scores = new ArrayList<>();

    public void onEvent(UserApi.NearbyUsersCallback callback) {
        nearby.add(callback);
    }

    public void onEvent(UserMsgApi.UserMsgSaveHandler callback) {
        scores.add(callback);
    }

    @Before
    public void setUp() {
        backend = Backend.start();
        ApiClient.HOST = backend.url();
        app = RuntimeEnvironment.getApplication();
        // Fine location is granted on the shadow application before any screen asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsInitializer.setNetworkEnable(false);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        closeAll();
        EventBus.getDefault().unregister(this);
        // Sticky events are removed because the map test leaves a UserProfileCallback sticky on
        // the shared bus.
        EventBus.getDefault().removeAllStickyEvents();
        backend.stop();
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void rulesShowTheFisheryNameAndRulesOrANetworkError() throws Exception {
        Intent intent = FisheryRuleActivity_.intent(app).setULinkId("lk4").get();
        FisheryRuleActivity_ rule = open(FisheryRuleActivity_.class, intent);
        pump(() -> rule.nameView.getVisibility() == View.VISIBLE);
        assertEquals("青山钓场", rule.nameView.getText().toString());
        assertEquals("一人一竿", rule.ruleView.getText().toString());

        // With the backend stopped, a second rules screen for the same intent must end with the
        // network error toast and keep the name hidden.
        backend.stop();
        FisheryRuleActivity_ failed = open(FisheryRuleActivity_.class, intent);
        pump(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, failed.nameView.getVisibility());
    }

    @Test
    public void scoreFromTheHomePageIsSentOnlyWithEveryRowRated() throws Exception {
        User me = new User();
        me.setU_id("1");
        me.setU_linkid("lk1");
        me.setU_token("t1");
        // The score request below is sent with this session, user lk1 with token t1, saved.
        assertTrue(UserSession.saveSession(me));
        // scoreType 0 is the home-page mode: the button reads submit and the stars go to the
        // server; scoreType 1, in the next test, hands them back as a result instead.
        Intent intent = FisheryScoreActivity_.createIntentBuilder(app).scoreType(0).linkId("lk4")
                .fisherName("青山钓场").get();
        FisheryScoreActivity_ score = open(FisheryScoreActivity_.class, intent);
        assertEquals(app.getString(R.string.submit), score.submitButton.getText().toString());
        assertEquals(View.GONE, score.othersStarView.getVisibility());

        score.findViewById(R.id.cb_total_star3).performClick();
        // Clicking the third total star checks box index 2 and leaves index 3 unchecked.
        assertTrue(score.totalStarBoxes.get(2).isChecked());
        assertFalse(score.totalStarBoxes.get(3).isChecked());
        assertTrue(score.othersStarView.isShown());  // the other rows show once the total is chosen
        score.submitButton.performClick();  // the other rows have no stars yet: nothing is sent
        assertTrue(FeedTesting.shows(score, "请为每一项打分！"));
        assertFalse(score.isFinishing());

        score.findViewById(R.id.cb_environment_star5).performClick();
        score.findViewById(R.id.cb_service_star1).performClick();
        score.findViewById(R.id.cb_price_star2).performClick();
        // The backend is stopped before submitting so the request fails: the callback reports
        // isFailed, the screen stays open and a score is still due for lk4.
        backend.stop();
        score.submitButton.performClick();  // a failed request: the screen stays, nothing is recorded
        pump(() -> !scores.isEmpty());
        assertTrue(scores.get(0).isFailed());
        assertFalse(score.isFinishing());
        assertTrue(ScoreHelper.isScoreDue("lk4"));

        // A new backend is started and HOST set again, since its URL is read anew rather than
        // taken from the stopped one.
        backend = Backend.start();
        ApiClient.HOST = backend.url();
        score.submitButton.performClick();
        pump(score::isFinishing);
        // The second collected callback is the retry; its request names lk4 as u_flinkid.
        assertEquals("lk4", scores.get(1).request.getU_flinkid());
        assertFalse(ScoreHelper.isScoreDue("lk4"));  // scored: again only after seven days
    }

    @Test
    public void scoreFromThePostScreenHandsTheStarsBack() {
        // Starting stars come from the intent, 4, 3, 2 and 1 for total, environment, service and
        // price; environment 3 shows as box index 2 checked and index 3 not.
        Intent intent = FisheryScoreActivity_.createIntentBuilder(app).scoreType(1).linkId("lk4")
                .totalStars(4).environmentStars(3).serviceStars(2).priceStars(1).get();
        FisheryScoreActivity_ score = open(FisheryScoreActivity_.class, intent);
        assertEquals(app.getString(R.string.complete), score.submitButton.getText().toString());
        assertEquals(View.VISIBLE, score.othersStarView.getVisibility());
        assertTrue(score.environmentStarBoxes.get(2).isChecked());
        assertFalse(score.environmentStarBoxes.get(3).isChecked());

        score.findViewById(R.id.cb_total_star1).performClick();
        score.submitButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(score).getResultCode());
        Intent result = shadowOf(score).getResultIntent();
        // Only the total was changed, to 1; environment comes back as the 3 it started with.
        assertEquals(1, result.getIntExtra("totalStars", 0));
        assertEquals(3, result.getIntExtra("environmentStars", 0));
    }

    @Test
    public void mapShowsNearbyFisheriesAndReloadsAroundTheDraggedCentre() throws Exception {
        // A fix is fed before opening so the first nearby request is around this point; the map
        // then shows two markers, the first for lk4.
        setLocation(39.9087, 116.3975);
        FisheryMapActivity_ map = open(FisheryMapActivity_.class, null);
        pump(() -> map.userMarkers.getMarkers().size() == 2);
        assertEquals("lk4", map.userMarkers.getUserByMarker(map.userMarkers.getMarkers().get(0)).getU_linkid());

        map.findViewById(R.id.btn_location).performClick();  // locate: the next fix is taken to centre the map
        setLocation(40.0, 116.5);
        // The wait ends when followLocation turns false after the fix at 40.0, 116.5.
        pump(() -> !map.followLocation);

        nearby.clear();
        // A move touch first, then a finished camera change centred at 40.13, 116.65; the reload's
        // request must carry that latitude as u_lat "40.13".
        map.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        map.onCameraChangeFinish(new CameraPosition(new LatLng(40.13, 116.65), 14, 0, 0));
        pump(() -> !nearby.isEmpty());
        // The raw cast reads the callback's request field, which for this call holds a User with
        // the query position.
        Object request = ((RequestCallback) nearby.get(0)).request;
        assertEquals("40.13", ((User) request).getU_lat());

        // The info window: navigate with an installed map app, or open the fishery's home page.
        PackageInfo baidu = new PackageInfo();
        // A package with this name is installed on the shadow package manager so the navigation
        // sheet can list it.
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        Marker marker = map.userMarkers.getMarkers().get(0);
        UserMapItemView window = (UserMapItemView) map.userMarkers.getInfoContents(marker);
        // The info window view is added to the activity so its button can be clicked and the sheet
        // shown over it.
        map.addContentView(window, new ViewGroup.LayoutParams(-2, -2));
        window.findViewById(R.id.btn_navigation).performClick();
        setLocation(39.9087, 116.3975);
        pump(() -> FeedTesting.shows(map, "百度地图"));  // the sheet offers the installed app
        // Choosing item 0 starts an activity in the installed map app's package.
        window.onItemClick(null, 0);
        assertEquals("com.baidu.BaiduMap", shadowOf(app).getNextStartedActivity().getPackage());

        // Clicking the info window opens the user home page and leaves a sticky
        // UserProfileCallback, here for lk5, which tearDown removes.
        map.userMarkers.onInfoWindowClick(marker);
        assertEquals(UserHomeActivity_.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("lk5", EventBus.getDefault().getStickyEvent(UserApi.UserProfileCallback.class).response.getU_linkid());
    }
}
