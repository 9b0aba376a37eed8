/*
 * Drives the nearby-store list fragment, the store home page and the store map under Robolectric,
 * against a local backend that each test starts and whose URL replaces ApiClient.HOST. The test
 * registers itself on the default EventBus, so every StoreApi.StoreListCallback posted during a
 * test is collected in lists; that shows whether the store list was fetched, and with what
 * request. setLocation feeds simulated GPS fixes to the screens, and pump drives the main looper
 * until a condition holds. open records each started activity so that tearDown can destroy it
 * before it unregisters and stops the backend.
 */
package com.ralvimex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.StoreApi;
import com.ralvimex.bean.ReqStore;
import com.ralvimex.fishingapp.R;
import com.ralvimex.network.ApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.usermsg.FeedTesting;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Tackle stores near the device's location: the list, the store page and the store map. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Started fresh in setUp and stopped in tearDown. The failed-refresh test stops it early so
     * that the list request has no server to reach.
     */
    private Backend backend;
    private Application app;
    /**
     * Holds every store-list callback posted on the default EventBus during the current test, in
     * posting order. Tests check it for emptiness, clear it, or read its first entry.
     */
    private final List<StoreApi.StoreListCallback> lists = new ArrayList<>();

    /**
     * EventBus finds this subscriber method through register(this) and calls it once for each
     * posted StoreListCallback.
     */
    public void onEvent(StoreApi.StoreListCallback callback) {
        lists.add(callback);
    }

    @Before
    public void setUp() {
        backend = Backend.start();
        // The client is pointed at the local backend before any screen opens, so every store
        // request made in the test goes there.
        ApiClient.HOST = backend.url();
        app = RuntimeEnvironment.getApplication();
        // Granting fine location up front lets the screens request a fix without any permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Turns off the map SDK's network use so the map screens can render offline.
        MapsInitializer.setNetworkEnable(false);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Screens are destroyed first, while the bus and the backend they may use are still in
        // place.
        closeAll();
        EventBus.getDefault().unregister(this);
        // Without this, sticky events such as the StoreDetailCallback left by the route button
        // would carry over into the next test.
        EventBus.getDefault().removeAllStickyEvents();
        backend.stop();
        // ImageLoader is a process-wide singleton, so it is destroyed here to keep this test's
        // setup out of the next one.
        ImageLoader.getInstance().destroy();
    }

    /** Runs the main looper frame by frame (the pull-to-refresh animation re-posts itself). */
    public static void pump(BooleanSupplier done) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs at most 400 frames of 16 ms each, which is about 6.4 s of simulated clock, and
        // stops as soon as done holds. If done still fails after that, the assert below fails the
        // test.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // Runs up to 64 queued tasks per frame, so a task that keeps re-posting itself cannot
            // trap the loop inside a single frame.
            for (int j = 0; j < 64 && !main.isIdle(); j++) {
                main.runOneTask();
            }
            // The real sleep gives work on other threads, such as replies from the backend, time
            // to post back to the main looper.
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Static because open and closeAll are static. closeAll empties it after each test.
     */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    /** Starts a screen that closeAll() destroys after the test, so it leaves the shared EventBus. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume with the given intent.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        SCREENS.add(screen);
        return screen.get();
    }

    public static void closeAll() {
        for (ActivityController<?> screen : SCREENS) {
            screen.destroy();
        }
        SCREENS.clear();
    }

    public static void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        // The shadow location manager passes this fix to the listeners registered with it.
        shadowOf(manager).simulateLocation(location);
    }

    private NearbyStoreFragment showList() {
        FragmentActivity host = open(FragmentActivity.class, null);
        // The fragment is built through the generated builder and added over the bare host's
        // content. executePendingTransactions makes sure its views exist before this method
        // returns.
        NearbyStoreFragment fragment = NearbyStoreFragment_.builder().buildFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    @Test
    public void listWaitsForALocationThenARowOpensTheStorePageAndItsMap() throws Exception {
        NearbyStoreFragment fragment = showList();
        // A condition that is already true makes pump run no frame at all, so only this real sleep
        // lets time pass before the check.
        Thread.sleep(200);
        pump(() -> true);
        assertTrue(lists.isEmpty());  // no location yet: only a location was asked for

        setLocation(39.8990, 116.3980);
        // Waits until the adapter holds three rows, the number of stores the backend returns
        // around this point.
        pump(() -> fragment.adapter.getCount() == 3);
        pump(() -> !fragment.refreshLayout.isRefreshing()); // the header stays for its 500 ms at least
        assertFalse(fragment.refreshLayout.isRefreshing());
        // getNextStartedActivity pops intents in start order, so each later check sees only the
        // activity started after the previous one.
        fragment.fab.performClick();
        assertEquals(StoreMapActivity_.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Builds the first row's view directly and clicks it, with no layout pass of the list.
        fragment.adapter.getView(0, null, fragment.listView).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreHomeActivity_.class.getName(), page.getComponent().getClassName());
        // The intent captured from the row click is replayed into a real store page so the shown
        // fields can be checked.
        StoreHomeActivity_ home = open(StoreHomeActivity_.class, page);
        assertEquals("老北京渔具店", ((TextView) home.findViewById(R.id.s_name)).getText().toString());
        assertEquals("010-60000001", ((TextView) home.findViewById(R.id.s_phone)).getText().toString());

        home.findViewById(R.id.route).performClick();
        assertEquals(StoreMapActivity_.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The route button leaves the store details behind as a sticky event, which tearDown
        // clears.
        assertNotNull(EventBus.getDefault().getStickyEvent(StoreApi.StoreDetailCallback.class));
    }

    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        setLocation(39.8990, 116.3980);
        // The fix is set and the backend stopped before the list opens, so the list's first
        // request fails.
        backend.stop();
        NearbyStoreFragment fragment = showList();
        pump(() -> !lists.isEmpty());
        pump(() -> !fragment.refreshLayout.isRefreshing());
        // The first collected callback reports the failure, and the adapter stays empty.
        assertTrue(lists.get(0).isFailed());
        assertEquals(0, fragment.adapter.getCount());
    }

    @Test
    public void failedLocationStopsTheSpinner() throws Exception {
        NearbyStoreFragment fragment = showList();
        Thread.sleep(200);
        pump(() -> true);  // no location yet: the refresh waits for one
        // This callback names the fragment as its request and has no response assigned; posting it
        // must still end the refresh.
        LocationCallback failed = new LocationCallback();
        failed.request = fragment;
        EventBus.getDefault().post(failed);
        pump(() -> !fragment.refreshLayout.isRefreshing());
    }

    @Test
    public void mapShowsStoresReloadsAroundTheDraggedCentreAndNavigates() throws Exception {
        setLocation(39.9087, 116.3975);
        StoreMapActivity_ map = open(StoreMapActivity_.class, null);
        // Waits for one marker per store that the backend returns around this point.
        pump(() -> map.storeMarkers.getMarkers().size() == 3);

        lists.clear();
        // The touch comes before the camera stops at the new centre, as in a real drag, and the
        // next list request is then expected to use that centre.
        map.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        map.onCameraChangeFinish(new CameraPosition(new LatLng(40.13, 116.654), 14, 0, 0));
        pump(() -> !lists.isEmpty());
        Object request = ((RequestCallback) lists.get(0)).request;
        // The request latitude is the new centre written as a string, 40.13.
        assertEquals("40.13", ((ReqStore) request).getS_req_lat());

        // The info window: navigate offers the installed map apps and opens the one chosen.
        PackageInfo amap = new PackageInfo();
        // Installing a package under this name is what puts that map app into the navigation
        // chooser awaited below.
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        Marker marker = map.storeMarkers.getMarkers().get(0);
        StoreMapItemView window = (StoreMapItemView) map.storeMarkers.getInfoContents(marker);
        // The window is attached to the activity's content so it sits in a window before its
        // buttons are clicked.
        map.addContentView(window, new android.view.ViewGroup.LayoutParams(-2, -2));
        window.findViewById(R.id.btn_navigation).performClick();
        // A fresh fix is simulated after the navigate click, and the test then waits for the
        // chooser to show the app.
        setLocation(39.9087, 116.3975);
        pump(() -> FeedTesting.shows(map, "高德地图"));
        // Choosing row 0, the only installed map app, starts an intent aimed at that package.
        window.onItemClick(null, 0);
        Intent navigation = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigation.getPackage());

        // Clicking the window itself, rather than its navigate button, opens the store page.
        window.performClick();
        assertEquals(StoreHomeActivity_.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
