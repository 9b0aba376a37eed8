/*
 * Drives the follow and fans screen through Robolectric for the account lk1, using logIn, start,
 * waitFor, confirm, app and backend inherited from MineTestBase. open builds the screen's intent
 * with a list type and moves the pager to a tab; list and row then take that tab's ListView and
 * its first concern row, passing over the load-more footer. The tests cover opening a user,
 * unfollowing after a dialog, following back and retrying after a failed refresh. They also check
 * removal in the adapter alone, and that a real login, with the polling service it starts, leaves
 * the follow list aware of lk4.
 */
package com.ralvimex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.ralvimex.api.UserApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.fragment.TabPagerAdapter;
import com.ralvimex.login.LoginActivity_;
import com.ralvimex.network.ApiClient;
import com.ralvimex.service.PollingService_;
import com.ralvimex.user.UserHomeActivity_;
import com.ralvimex.util.UserCache;
import com.seltadex.entity.UserConcern;

import de.greenrobot.event.EventBus;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Follow and fans lists of 老李 (lk1, who follows the fishery lk4 and is followed by 小王 lk2). */
@RunWith(RobolectricTestRunner.class)
public class UserConcernActivityTest extends MineTestBase {

    /**
     * Builds a concern with only its link id set, which is all the stored and shown rows in these
     * tests are compared by.
     */
    private static UserConcern concern(String linkId) {
        UserConcern concern = new UserConcern();
        concern.setU_linkid(linkId);
        return concern;
    }

    private UserConcernActivity_ open(String listType, int tab) throws InterruptedException {
        // The link id is always lk1; list type "1" gives the follow list titled 我的关注 in the first
        // test and "2" the fans list in the second.
        Intent intent = UserConcernActivity_.intentBuilder(app).withLinkId("lk1").withListType(listType).get();
        UserConcernActivity_ activity = start(UserConcernActivity_.class, intent);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(tab);
        return activity;
    }

    private static ListView list(UserConcernActivity_ activity, int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // Reaches the tab's fragment through the pager's TabPagerAdapter, so it relies on the tab
        // having been shown by open before its view is read.
        return (ListView) ((TabPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.listView);
    }

    /** The first row on screen (the list also shows the load-more footer), or null. */
    private static View row(ListView list) {
        // Child views cover only rows laid out on screen, so null means no concern row is shown
        // yet, or the last one was removed.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof UserConcernItem) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void followListOpensTheUserAndUnfollowsAfterConfirmation() throws Exception {
        logIn("1", "2");
        // Stores the follow of lk4 locally before the screen opens; the last assertion shows the
        // unfollow clearing it again.
        UserCache.userStore.saveConcern(concern("lk4"));
        UserConcernActivity_ activity = open("1", 1);
        assertEquals("我的关注", ((TextView) activity.findViewById(R.id.titleView)).getText().toString());
        ListView fisheries = list(activity, 1);
        // Rows arrive after an asynchronous request, so the test polls until one is laid out
        // instead of reading at once.
        waitFor(() -> row(fisheries) != null);
        View row = row(fisheries);
        assertEquals("青山钓场", ((TextView) row.findViewById(R.id.u_name)).getText().toString());

        row.findViewById(R.id.item).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity_.class.getName(), home.getComponent().getClassName());

        row.findViewById(R.id.btn_unfocuson).performClick();
        // The unfollow waits for a confirmation dialog; only after its 确定 button is pressed does
        // the row go away.
        confirm(activity, "确定");
        waitFor(() -> row(fisheries) == null);
        assertFalse(UserCache.isUserConcerned("lk4", true));
    }

    @Test
    public void fansListFollowsBack() throws Exception {
        logIn("1", "2");
        // Stores lk2 under the false flag, while the closing check asks about the true flag, which
        // the follow-back is expected to set.
        UserCache.userStore.saveConcerns(Collections.singletonList(concern("lk2")), false);
        UserConcernActivity_ activity = open("2", 0);
        ListView anglers = list(activity, 0);
        waitFor(() -> row(anglers) != null);
        Button follow = (Button) row(anglers).findViewById(R.id.btn_focuson);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The label changes only after the server answers, from 关注 to 互相关注, since lk2 is already
        // among the fans.
        waitFor(() -> "互相关注".equals(follow.getText().toString()));
        assertTrue(UserCache.isUserConcerned("lk2", true));
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndLoadMoreGoesOnFromTheRowsShown() throws Exception {
        logIn("1", "2");
        // With the server stopped, the first refresh of the tab fails; the test only needs the
        // spinner to stop afterwards.
        backend.stop();
        UserConcernActivity_ activity = open("1", 1);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        UserConcernFragment tab = (UserConcernFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(1);
        waitFor(() -> !tab.refreshLayout.isRefreshing());
        // the server is back; the footer's retry asks for the first rows, as none are shown
        backend = Backend.start();
        // A newly started server has a new address, so the client's host must be repointed before
        // the retry.
        ApiClient.HOST = backend.url();
        tab.onLoadMore(tab.loadMoreContainer);
        ListView fisheries = list(activity, 1);
        waitFor(() -> row(fisheries) != null);
    }

    @Test
    public void removingTheShownConcernItselfGivesItsLinkId() {
        // Built without any screen or network, so this checks the adapter's own bookkeeping.
        UserConcernAdapter adapter = UserConcernAdapterBuilder.create(app);
        UserConcern shown = concern("lk4");
        adapter.addConcerns(Collections.singletonList(shown));
        // removeConcern returns the link id of the removed concern, here lk4, and leaves the
        // adapter empty.
        assertEquals("lk4", adapter.removeConcern(shown));
        assertEquals(0, adapter.getCount());
    }

    /**
     * Set only by onEvent when a login starts the polling service, and destroyed at the end of the
     * login test.
     */
    private ServiceController<PollingService_> polling;

    /** After the login screen's own handler: the device creates the service that it started. */
    public void onEvent(UserApi.LoginCallback login) {
        // Robolectric records a started service without running it, so the service is built and
        // created here from the recorded intent.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && PollingService_.class.getName().equals(started.getComponent().getClassName())) {
            polling = Robolectric.buildService(PollingService_.class, started).create();
        }
    }

    @Test
    public void afterALoginTheFollowListKnowsWhomTheUserFollows() throws Exception {
        // Priority -1 is below the default, so the login screen's own handler for the same event
        // runs before this one.
        EventBus.getDefault().register(this, -1);
        LoginActivity_ login = start(LoginActivity_.class, LoginActivity_.intentBuilder(app).get());
        ((TextView) login.findViewById(R.id.u_account)).setText("13800000001");
        ((TextView) login.findViewById(R.id.u_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Waits until the login has recorded that lk4 is followed, so the list opened next can
        // read it.
        waitFor(() -> UserCache.isUserConcerned("lk4", true));
        UserConcernActivity_ activity = open("1", 1);
        ListView fisheries = list(activity, 1);
        // The unfollow button being shown on the row is the sign that the row knows lk4 is
        // followed.
        waitFor(() -> row(fisheries) != null && row(fisheries).findViewById(R.id.btn_unfocuson).isShown());
        EventBus.getDefault().unregister(this);
        // Destroys the service built in onEvent once the checks are done.
        polling.destroy();
    }
}
