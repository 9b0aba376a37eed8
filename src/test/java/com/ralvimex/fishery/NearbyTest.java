/*
 * Drives the nearby tab and the screens it links to, each against a local Backend started per test
 * and with fine location granted. Screens come from StoreTest's open, pump and setLocation
 * helpers, and list contents are read through rows, which looks past a wrapping adapter. Tests
 * that need a failure stop the backend mid-test, and settle waits out the pull-to-refresh header
 * so a later refresh can start. tearDown closes screens, removes sticky events and stops the
 * backend and ImageLoader, so no state carries into the next test.
 */
package com.ralvimex.fishery;

import static com.ralvimex.store.StoreTest.closeAll;
import static com.ralvimex.store.StoreTest.open;
import static com.ralvimex.store.StoreTest.pump;
import static com.ralvimex.store.StoreTest.setLocation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import backend.Backend;

import com.amap.api.maps2d.MapsInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.fishingapp.R;
import com.ralvimex.network.ApiClient;
import com.ralvimex.search.SearchActivity_;
import com.ralvimex.user.UserHomeActivity_;
import com.ralvimex.user.UsersNearbyFragment;
import com.ralvimex.user.UsersNearbyFragmentImpl;
import com.ralvimex.util.AlertHelper;
import com.ralvimex.util.MessageHelper;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;
import com.seltadex.entity.User;
import com.seltadex.entity.UserMsg;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The nearby tab with its anglers and fisheries lists, the fishery ranking and the fishery notices. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = Backend.start();
        ApiClient.HOST = backend.url();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsInitializer.setNetworkEnable(false);
    }

    @After
    public void tearDown() {
        closeAll();
        EventBus.getDefault().removeAllStickyEvents();
        backend.stop();
        ImageLoader.getInstance().destroy();
    }

    /**
     * ListView wraps its adapter when headers or footers are added, so counts and row views are
     * read from the inner adapter when there is one.
     */
    private static ListAdapter rows(View page) {
        ListAdapter adapter = ((ListView) page.findViewById(R.id.listView)).getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Lets the pull-to-refresh header go back up (about a second), so that it can refresh again. */
    private static void settle() throws InterruptedException {
        // A one-element array lets the lambda change the count; the condition first holds on its
        // 81st evaluation.
        int[] frames = {0};
        pump(() -> ++frames[0] > 80);
    }

    /**
     * Saves a session for user lk1 with token t1, used by the follow button and by the notices
     * opened from a notification.
     */
    private static void signIn() {
        User me = new User();
        me.setU_id("1");
        me.setU_linkid("lk1");
        me.setU_token("t1");
        UserSession.saveSession(me);
    }

    /**
     * Class name of the next activity the application started; each call takes one entry off, so
     * calls must follow each click in order.
     */
    private String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void nearbyTabListsAnglersAndFisheriesAroundTheDevice() throws Exception {
        // The fix is set before the tab opens so the anglers list loads around it.
        setLocation(39.9087, 116.3975);
        FragmentActivity host = open(FragmentActivity.class, null);
        NeighborhoodFragment tab = NeighborhoodFragmentImpl.builder().newInstance();
        // The tab goes straight into the content view of a plain FragmentActivity;
        // executePendingTransactions makes its view exist before polling starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        pump(() -> tab.viewPager.getAdapter() != null);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) tab.viewPager.getAdapter();
        // Page 0 is the anglers list; the wait holds until its view exists and it has three rows
        // from the server.
        pump(() -> pages.getItem(0).getView() != null && rows(pages.getItem(0).getView()).getCount() == 3);

        // Anglers, nearest first, with the distance in m or km.
        ListView anglers = (ListView) pages.getItem(0).getView().findViewById(R.id.listView);
        View first = rows(anglers).getView(0, null, anglers);
        View second = rows(anglers).getView(1, null, anglers);
        // The nearest angler is at the device's own point, so the distance reads "0.00m"; the next
        // one's is given in km.
        assertEquals("0.00m", ((TextView) first.findViewById(R.id.u_range)).getText().toString());
        assertTrue(((TextView) second.findViewById(R.id.u_range)).getText().toString().endsWith("km"));
        second.findViewById(R.id.btn_focuson).performClick();  // no account: the login prompt
        assertTrue(AlertHelper.isAlertShowing(host));
        AlertHelper.dismissAlert(host);
        signIn();
        host.addContentView(second, new ViewGroup.LayoutParams(-1, -2));  // a row on screen hears the answer
        second.findViewById(R.id.btn_focuson).performClick();
        // The button turns selected once the follow answer arrives, and UserCache then reports lk2
        // as followed.
        pump(() -> second.findViewById(R.id.btn_focuson).isSelected());
        assertTrue(UserCache.isUserConcerned("lk2", true));
        second.findViewById(R.id.item).performClick();
        assertEquals(UserHomeActivity_.class.getName(), started());

        tab.getView().findViewById(R.id.ll_search).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity_.class.getName(), search.getComponent().getClassName());
        // The search opened from the nearby tab asks for user types "1,2,3".
        assertEquals("1,2,3", search.getStringExtra("u_type"));

        tab.getView().findViewById(R.id.btn_close_banner).performClick();
        assertEquals(View.GONE, tab.bannerFrame.getVisibility());
        tab.getView().findViewById(R.id.btn_fisherymsg).performClick();
        assertEquals(FisheryMsgActivity_.class.getName(), started());
        tab.getView().findViewById(R.id.btn_ranking).performClick();
        assertEquals(FisheryRankingActivity_.class.getName(), started());

        // Fisheries: the search follows the tab, the floating button opens the map.
        tab.viewPager.setCurrentItem(1);
        // On the fisheries page the search hint changes to the fishery-name prompt.
        assertEquals("请输入钓场名称", tab.hintView.getHint().toString());
        pump(() -> pages.getItem(1).getView() != null && rows(pages.getItem(1).getView()).getCount() == 2);
        ListView fisheries = (ListView) pages.getItem(1).getView().findViewById(R.id.listView);
        View fishery = rows(fisheries).getView(0, null, fisheries);  // 青山钓场, projects "1,2"
        // With projects "1,2" the project 2 mark shows and the project 3 mark is hidden.
        assertEquals(View.VISIBLE, fishery.findViewById(R.id.um_project_2).getVisibility());
        assertEquals(View.GONE, fishery.findViewById(R.id.um_project_3).getVisibility());
        View fab = pages.getItem(1).getView().findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertEquals(FisheryMapActivity_.class.getName(), started());
    }

    @Test
    public void failedLocationStopsTheAnglersRefresh() throws Exception {
        FragmentActivity host = open(FragmentActivity.class, null);
        UsersNearbyFragment list = UsersNearbyFragmentImpl.builder().createFragment();
        list.setUserType("1,2,3");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // A real 200 ms sleep gives background work time to start before the single pump round
        // below.
        Thread.sleep(200);
        pump(() -> true);  // no location yet: the refresh waits for one
        // A fresh LocationCallback whose request is this list is posted as the failed fix; the
        // wait below holds until the refresh has stopped.
        LocationCallback failed = new LocationCallback();
        failed.request = list;
        EventBus.getDefault().post(failed);
        PtrFrameLayout pull = (PtrFrameLayout) list.getView().findViewById(R.id.mPtrFrame);
        pump(() -> !pull.isRefreshing());
    }

    @Test
    public void rankingLoadsOnOpeningFollowsTheSortAndReportsAFailedRefresh() throws Exception {
        FisheryRankingActivity_ ranking = open(FisheryRankingActivity_.class, new Intent(app, FisheryRankingActivity_.class));
        // The ranking loads on opening: two fisheries, the top one 青山钓场 with its rank mark
        // visible.
        pump(() -> ranking.rankingAdapter.getCount() == 2);
        View top = ranking.rankingAdapter.getView(0, null, ranking.listView);
        assertEquals("青山钓场", ((TextView) top.findViewById(R.id.u_name)).getText().toString());
        assertEquals(View.VISIBLE, top.findViewById(R.id.u_ranking).getVisibility());

        // The sort change reloads the list, so the header from the opening load has to be back up
        // first.
        settle();
        ranking.sortButton.performClick();
        // Picks the price item of the sort popup; the label then reads price sort and the reload
        // puts 绿水鱼塘 first.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.u_price_star, 0);
        assertEquals("按价格排序", ranking.sortLabel.getText().toString());
        pump(() -> !ranking.refreshLayout.isRefreshing() && ranking.rankingAdapter.getCount() == 2
                && "绿水鱼塘".equals(((TextView) ranking.rankingAdapter.getView(0, null, ranking.listView)
                        .findViewById(R.id.u_name)).getText().toString()));

        settle();
        // With the backend stopped, autoRefresh must end with the neterror toast and the header no
        // longer refreshing.
        backend.stop();
        ranking.refreshLayout.autoRefresh();
        pump(() -> ShadowToast.getLatestToast() != null && !ranking.refreshLayout.isRefreshing());
        assertEquals(app.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticesListTheServersPostsOrTheStoredPushesOfANotification() throws Exception {
        FisheryMsgActivity_ notices = open(FisheryMsgActivity_.class, FisheryMsgActivity_.intent(app).get());
        // Opened with no extras, the notices list the server's two posts.
        pump(() -> notices.msgAdapter.getCount() == 2);

        signIn();
        UserMsg push = new UserMsg();
        push.setUm_id("9");
        push.setUm_content("今日放鱼");
        // A stored push of type 5 for lk1; opening from a notification with msgType "5" lists the
        // stored pushes instead, here the one saved.
        MessageHelper.saveMessageWithoutUmId(5, "lk1", "9", new Date(), push);
        Intent fromNotification = FisheryMsgActivity_.intent(app).title("渔讯提醒").fromNotification().msgType("5").get();
        FisheryMsgActivity_ pushes = open(FisheryMsgActivity_.class, fromNotification);
        pump(() -> pushes.msgAdapter.getCount() == 1);
    }
}
