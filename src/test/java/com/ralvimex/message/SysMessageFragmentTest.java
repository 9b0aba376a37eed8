/*
 * Drives the home screen's message tab under Robolectric against a local backend. setUp stores a
 * session for link id lk1, seeds the local inbox with system and follow messages, opens the tab
 * and waits for two rows. The tests read rows through the fragment's adapter, click or swipe them,
 * and follow the started intents into the kind screen or a post screen. Loads and animations are
 * advanced by frames(), which steps the clock and main looper in bounded slices, so each wait ends
 * as soon as its condition holds.
 */
package com.ralvimex.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.amap.api.maps2d.MapsInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.fishingapp.HomeActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.message.msg.MsgActivity_;
import com.ralvimex.network.ApiClient;
import com.ralvimex.service.PollingService_;
import com.ralvimex.usermsg.UserMsgActivity_;
import com.ralvimex.util.DbHolder;
import com.ralvimex.util.MessageHelper;
import com.ralvimex.util.UserSession;
import com.seltadex.entity.SysMsg;
import com.seltadex.entity.User;
import com.seltadex.entity.UserConcern;

import de.greenrobot.dao.Msg;
import de.greenrobot.dao.MsgDao;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The messages tab on the home: rows per kind from the local inbox, unread counts, a kind's messages. */
@RunWith(RobolectricTestRunner.class)
public class SysMessageFragmentTest {
    private Backend backend;
    /**
     * Kept so that tearDown, and the poll test before it reopens the tab, can run the home through
     * pause, stop and destroy.
     */
    private ActivityController<HomeActivity_> homeController;
    private HomeActivity_ home;
    private SysMessageFragment fragment;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        ApiClient.HOST = backend.url();
        MapsInitializer.setNetworkEnable(false); // the home opens on the nearby tab's map
        User user = new User();
        user.setU_id("1");
        user.setU_linkid("lk1");
        user.setU_token("t1");
        UserSession.saveSession(user);
        long now = System.currentTimeMillis();
        // This older system message is stored but not marked as the menu's latest. It still counts
        // as unread, giving the system row 2, and it is the oldest message that the kind screen
        // only reaches on the pull.
        sysMsg("欢迎使用", new Date(now - 7200000));
        MessageHelper.setAsLatestMenu(sysMsg("版本更新", new Date(now - 3600000)));
        UserConcern follower = new UserConcern();
        follower.setU_name("小王");
        // Follow message for the session's link id lk1; it becomes row 0 with one unread and the
        // follower's name as its content.
        MessageHelper.setAsLatestMenu(MessageHelper.saveMessageWithoutUmId(4, "lk1", "uc1", new Date(now), follower));
        // another account's follower is not shown
        MessageHelper.setAsLatestMenu(MessageHelper.saveMessageWithoutUmId(4, "lk9", "uc2", new Date(now), follower));

        openTheTab();
        // Two rows, one for the follow kind and one for the system kind; the lk9 follow message
        // adds neither a row nor a count.
        frames(() -> fragment.adapter.getCount() == 2);
    }

    private void openTheTab() {
        // Built through the generated intent and set up to resume, then the tab is clicked and the
        // fragment transaction flushed so findFragmentById on home_content returns the message
        // fragment at once.
        homeController = Robolectric.buildActivity(HomeActivity_.class, HomeActivity_.intent(
                org.robolectric.RuntimeEnvironment.getApplication()).get()).setup();
        home = homeController.get();
        home.findViewById(R.id.tab_message).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        fragment = (SysMessageFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    @After
    public void tearDown() {
        homeController.pause().stop().destroy(); // its tabs leave the shared event bus
        ImageLoader.getInstance().destroy();
        backend.stop();
    }

    /**
     * Saves a kind-1 message with link id "null", keyed by its title, whose description is the
     * title plus "!". The kind screen shows that description, and setUp marks the returned Msg as
     * latest.
     */
    private static Msg sysMsg(String title, Date time) {
        SysMsg sysMsg = new SysMsg();
        sysMsg.setSm_title(title);
        sysMsg.setSm_desc(title + "!");
        return MessageHelper.saveMessageWithoutUmId(1, "null", title, time, sysMsg);
    }

    /** Steps the clock frame by frame (the pull-to-refresh animates) while the loads run. */
    private static void frames(BooleanSupplier done) throws InterruptedException {
        // At most 400 frames of 16 ms, 6.4 s of clock. Each frame runs no more than 64 due
        // main-looper tasks, so a repeating pull animation cannot stop the loop from returning,
        // then sleeps 5 ms of real time so background loads can finish.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int f = 0; f < 400 && !done.getAsBoolean(); f++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int i = 0; i < 64 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            Thread.sleep(5);
        }
        // Fails the test if the condition still does not hold after the last frame.
        assertTrue(done.getAsBoolean());
    }

    private View row(int position) {
        // A fresh row with no recycled view, so it shows the adapter's current data even when the
        // list itself has not been laid out.
        return fragment.adapter.getView(position, null, fragment.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsPerKindWithUnreadCountsOpenTheKindsMessages() throws Exception {
        assertEquals("新的关注", text(row(0), R.id.tv_name));
        assertEquals("小王", text(row(0), R.id.tv_content));
        // Each row's count is the unread number for its kind, and postUnreadCount sums them into
        // the tab badge: 1 follow + 2 system = 3.
        assertEquals("1", text(row(0), R.id.tv_count));
        assertEquals("系统消息", text(row(1), R.id.tv_name));
        assertEquals("版本更新", text(row(1), R.id.tv_content));
        assertEquals("2", text(row(1), R.id.tv_count));
        MessageHelper.postUnreadCount();
        assertEquals("3", ((TextView) home.findViewById(R.id.tab_message_count)).getText().toString());

        for (int i = 0; i < 4; i++) { // six system messages: five on opening, one more on the pull
            // Times of now to now + 3 s make these the newest, so 通知3 is the latest of the six
            // system messages.
            sysMsg("通知" + i, new Date(System.currentTimeMillis() + i * 1000L));
        }
        // The click is on the row's front layer, the view the swipe slides, not on the row itself.
        row(1).findViewById(R.id.front).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MsgActivity_.class.getName(), intent.getComponent().getClassName());
        // No visible(): its idle would spin on the pull animation.
        MsgActivity_ kind = Robolectric.buildActivity(MsgActivity_.class, intent).create().start().resume().get();
        ListView list = (ListView) kind.findViewById(R.id.listView);
        frames(() -> list.getAdapter().getCount() == 5);
        assertEquals("系统消息", ((TextView) kind.findViewById(R.id.tv_title)).getText().toString());
        // Position 4, the last of five, holds the newest message, so the list runs from oldest at
        // the top to newest at the bottom.
        assertEquals("通知3", text(list.getAdapter().getView(4, null, list), R.id.receive_name));
        kind.onRefreshBegin((PtrFrameLayout) kind.findViewById(R.id.mPtrFrame)); // a pull (not laid out, it can't be dragged)
        frames(() -> list.getAdapter().getCount() == 6);
        // After the pull, position 0 holds the oldest message, whose content is its title plus "!"
        // as sysMsg stored it.
        View oldest = list.getAdapter().getView(0, null, list);
        assertEquals("欢迎使用", text(oldest, R.id.receive_name));
        assertEquals("欢迎使用!", text(oldest, R.id.receive_content));
    }

    @Test
    public void deletingAKindHidesItsRowAndLowersTheUnreadCount() throws Exception {
        ListView list = fragment.listView;
        // Measured and laid out at 320×400 so getChildAt returns real row views that touch events
        // can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        // Child 1 is the system row, below the follow row.
        View shown = list.getChildAt(1);
        float y = shown.getTop() + 10;
        // A leftward drag of 150 px at the row's height, from x=300 to x=150 over 20 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, y, 0));
        assertTrue(shown.findViewById(R.id.front).getTranslationX() < 0); // the swipe shows the delete button
        shown.findViewById(R.id.btn_delete).performClick();
        // Deleting the system kind takes its two unread off the badge: 3 - 2 = 1.
        frames(() -> "1".equals(((TextView) home.findViewById(R.id.tab_message_count)).getText().toString()));
        assertEquals(1, fragment.adapter.getCount());

        fragment.refreshLayout.autoRefresh(); // the hidden row stays away after a refresh
        frames(() -> fragment.adapter.getCount() == 1 && !fragment.refreshLayout.isRefreshing());
        assertEquals("新的关注", text(row(0), R.id.tv_name));
    }

    @Test
    public void theTabRefreshesOnNewMessagesAndOnLogout() throws Exception {
        // A second follow message for lk1, stored while the tab is already open.
        UserConcern follower = new UserConcern();
        follower.setU_name("小李");
        MessageHelper.setAsLatestMenu(MessageHelper.saveMessageWithoutUmId(4, "lk1", "uc3", new Date(), follower));
        int[] frame = {0};
        // Waits at least 60 frames and for the opening refresh to close, so the change checked
        // next can only come from the postUnreadCount below.
        frames(() -> ++frame[0] > 60 && !fragment.refreshLayout.isRefreshing()); // the first refresh has closed
        MessageHelper.postUnreadCount(); // as the polling does after storing
        frames(() -> "小李".equals(text(row(0), R.id.tv_content)));
        frame[0] = 0;
        frames(() -> ++frame[0] > 60 && !fragment.refreshLayout.isRefreshing());

        // Clears the stored user and link ids before posting the logout event; the follow rows,
        // stored under lk1, then drop out and only the system row remains.
        com.ralvimex.util.UserCache.sessionStore.edit().userIdField().remove().userLinkIdField().remove().apply();
        com.ralvimex.api.UserApi.LoginCallback logout = new com.ralvimex.api.UserApi.LoginCallback();
        logout.keepLogin = true; // as the settings' logout posts it
        de.greenrobot.event.EventBus.getDefault().post(logout);
        frames(() -> fragment.adapter.getCount() == 1);
        assertEquals("系统消息", text(row(0), R.id.tv_name));
    }

    /**
     * Finds a row by its kind name. Null while that kind has no row, which the poll test's wait
     * treats as not loaded yet.
     */
    private View row(String kind) {
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            if (kind.equals(text(row(i), R.id.tv_name))) {
                return row(i);
            }
        }
        return null;
    }

    @Test
    public void aPollWithAPraiseAndAFollowShowsTheirPeopleAndThePraiseOpensItsPost() throws Exception {
        // Each poll service is built and started once with its action and writes into the inbox.
        homeController.pause().stop().destroy(); // the polls come first, then the tab is opened
        List<PollingService_> polls = new ArrayList<>();
        for (String action : new String[] {"UserConcern", "UmPraise"}) { // 小王 follows 老李, 青山钓场 praised his post 2
            polls.add(Robolectric.buildService(PollingService_.class, PollingService_.builder(home).action(action).get())
                    .create().startCommand(0, 1).get());
        }
        MsgDao inbox = DbHolder.daoSession.getMsgDao();
        // Waits for one kind-2 message and two kind-4 messages for lk1: setUp's follow message
        // plus the polled one.
        frames(() -> inbox.queryBuilder().where(MsgDao.Properties.Msg_type.eq("2")).count() == 1
                && inbox.queryBuilder().where(MsgDao.Properties.Msg_type.eq("4"), MsgDao.Properties.U_linkid.eq("lk1")).count() == 2);
        openTheTab();
        try {
            // The praise row appears only once the reopened tab has loaded, with the praiser as
            // its content.
            frames(() -> row("赞") != null && "青山钓场".equals(text(row("赞"), R.id.tv_content)));
            assertEquals("小王", text(row("新的关注"), R.id.tv_content));
            row("赞").findViewById(R.id.front).performClick();
            Intent post = shadowOf(home).getNextStartedActivity();
            assertEquals(UserMsgActivity_.class.getName(), post.getComponent().getClassName());
            // The praise row opens the post screen with um_id "2", the praised post.
            assertEquals("2", post.getStringExtra("um_id"));
        } finally {
            // In finally so the services are destroyed even when an assertion fails.
            polls.forEach(PollingService_::onDestroy); // not through a controller: its idle would spin on the pull
        }
    }
}
