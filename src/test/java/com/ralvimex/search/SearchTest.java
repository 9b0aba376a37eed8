/*
 * Exercises the search screen against the local Backend server, from the entry points on the home
 * screen through results, paging and network errors. setUp starts the server, points ApiClient at
 * it and sets the last location that the store search measures from. search builds the activity,
 * types a keyword and fires the keyboard's search action, returning the results ListView. rows
 * counts items without the footer, and text joins a row's visible texts so assertions do not
 * depend on the row layout. tearDown destroys whichever screen the controller field holds.
 */
package com.ralvimex.search;

import com.ralvimex.MainLooper;
import com.ralvimex.util.LocationHelper;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.amap.api.maps2d.MapsInitializer;
import com.ralvimex.fishingapp.HomeActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.network.ApiClient;
import com.ralvimex.store.StoreHomeActivity_;
import com.ralvimex.user.UserHomeActivity_;
import com.ralvimex.usermsg.UserMsgActivity_;
import com.ralvimex.util.RequestManager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Where the search opens from, each search type against the backend stand-in, paging and the error path. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Backend backend;
    private Application app;
    private ActivityController<SearchActivity_> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        ApiClient.HOST = backend.url();
        RequestManager.init(app);
        // the last fix that earlier tests left, which the store search measures from
        LocationHelper.lastLocation = new com.amap.api.services.core.LatLonPoint(LocationHelper.defaultLatitude, LocationHelper.defaultLongitude);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        backend.stop();
        EventBus.getDefault().removeAllStickyEvents(); // the store and user rows' pages
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about 3 s, after which the assertion fails if the condition
        // never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            MainLooper.idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the search as its callers do, types the keyword and presses the keyboard's search key. */
    private ListView search(Intent intent, String keyword) {
        controller = Robolectric.buildActivity(SearchActivity_.class, intent).setup();
        SearchActivity_ activity = controller.get();
        EditText input = (EditText) activity.findViewById(R.id.et_search);
        input.setText(keyword);
        // Calling onEditorAction with IME_ACTION_SEARCH takes the same path as pressing the
        // keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return (ListView) activity.findViewById(R.id.listView);
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Zero while the list has no adapter yet; otherwise the footer views are left out, so 4
        // items with one footer count as 3 rows.
        return adapter == null ? 0 : adapter.getCount() - list.getFooterViewsCount();
    }

    /** The texts that a row shows. */
    private static String text(View view) {
        // Each TextView adds its text and a '|' separator, and groups recurse through their
        // children in order, so a name can be found with contains whatever the layout.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private String nextStarted() {
        // Fails the test with an exception if the last click started no activity.
        return shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void nearbyTabsAndTheFeedOpenTheSearchOfTheirType() {
        // The home opens on the nearby tab's map.
        MapsInitializer.setNetworkEnable(false);
        ActivityController<HomeActivity_> home = Robolectric.buildActivity(HomeActivity_.class,
                HomeActivity_.intent(app).get()).setup();
        HomeActivity_ activity = home.get();
        // Each entry holds the tab index to select, then the expected search_type, u_type and
        // hint; for example tab 1 must open search type 1 with u_type 4 and the fishery-name hint.
        String[][] tabs = {{"1", "1", "4", "请输入钓场名称"}, {"2", "2", "", "请输入渔具店名称"},
                {"0", "1", "1,2,3", "请输入钓友昵称"}};
        for (String[] tab : tabs) {
            ((TabPageIndicator) activity.findViewById(R.id.tabPageIndicator)).setCurrentItem(Integer.parseInt(tab[0]));
            activity.findViewById(R.id.ll_search).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchActivity_.class.getName(), intent.getComponent().getClassName());
            assertEquals(tab[1], intent.getStringExtra("search_type"));
            assertEquals(tab[2], intent.getStringExtra("u_type"));
            assertEquals(tab[3], intent.getStringExtra("hint"));
        }
        // The feed tab is built on switching, so the looper is idled before its search button is
        // looked up.
        activity.findViewById(R.id.tab_feed).performClick();
        MainLooper.idle();
        activity.findViewById(R.id.btn_search).performClick();
        // The feed's button opens search type 3, which postsByKeyword uses for posts.
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("search_type"));
        home.destroy();
    }

    @Test
    public void anglersAndFisheriesByNickname() throws Exception {
        ListView list = search(SearchActivity_.intent(app).withSearchType("1").withUserType("4").get(), "钓场");
        waitFor(() -> rows(list) > 0);
        // The keyword 钓场 with user type 4 matches exactly one row.
        assertEquals(1, rows(list));
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row).contains("青山钓场"));
        row.findViewById(R.id.item).performClick();
        assertEquals(UserHomeActivity_.class.getName(), nextStarted());
    }

    @Test
    public void storesNearestFirst() throws Exception {
        ListView list = search(SearchActivity_.intent(app).withSearchType("2").get(), "渔具");
        // Waits for all three stores; their order depends on the last location set in setUp.
        waitFor(() -> rows(list) == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row).contains("老北京渔具店"));
        row.performClick();
        assertEquals(StoreHomeActivity_.class.getName(), nextStarted());
    }

    @Test
    public void postsByKeyword() throws Exception {
        ListView list = search(SearchActivity_.intent(app).withSearchType("3").get(), "放");
        waitFor(() -> rows(list) == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row).contains("放"));
        // On a post row the btn_desc view, not the row itself, opens UserMsgActivity_.
        row.findViewById(R.id.btn_desc).performClick();
        assertEquals(UserMsgActivity_.class.getName(), nextStarted());
    }

    private static TextView footer(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The last adapter item is the load-more footer, and its first child holds the status
        // text.
        ViewGroup footer = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, list);
        return (TextView) footer.getChildAt(0);
    }

    @Test
    public void nextPageAppends() throws Exception {
        // An empty keyword with user types 1,2,3 returns three anglers, fewer than a full page.
        ListView list = search(SearchActivity_.intent(app).withSearchType("1").withUserType("1,2,3").get(), "");
        waitFor(() -> rows(list) == 3);
        UserSearchFragment fragment = (UserSearchFragment) controller.get().resultFragment;
        fragment.onLoadMore(fragment.loadMoreContainer);
        // The next page is empty, so the footer shows 暂无数据 and the count stays at 3.
        waitFor(() -> "暂无数据".contentEquals(footer(list).getText()));
        assertEquals(3, rows(list));
    }

    @Test
    public void errorShowsToastAndTheRetryAsksForTheFirstPageAgain() throws Exception {
        String live = ApiClient.HOST;
        // Nothing listens on port 1 of the loopback address, so the first page fails quickly.
        ApiClient.HOST = "http://127.0.0.1:1";
        ListView list = search(SearchActivity_.intent(app).withSearchType("1").withUserType("1,2,3").get(), "");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());

        // Tapping the footer tries the failed first page again.
        ApiClient.HOST = live;
        footer(list).performClick();
        waitFor(() -> rows(list) == 3);
    }

    @Test
    public void aScreenMadeAgainKeepsOneResultList() throws Exception {
        search(SearchActivity_.intent(app).withSearchType("1").withUserType("1,2,3").get(), "");
        // recreate rebuilds the activity from saved state; the check is that search_content then
        // holds one child rather than one for each creation.
        controller.recreate();
        MainLooper.idle();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.search_content)).getChildCount());
    }
}
