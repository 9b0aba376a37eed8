/*
 * Exercises a fishery owner's notice screens under Robolectric against a local Backend. setUp
 * points ApiClient.HOST at that backend and stores an owner session before any screen starts.
 * Screens are started through start(), which records each controller so tearDown can take the
 * activities off the default EventBus. waitFor advances the fake clock and drains the main looper
 * while backend replies arrive. The tests cover the manage list's paging, refresh, details and
 * delete, the row's back-fill time rule, the send form's checks and its refusal of a second open
 * notice for the same fish, and back-filling a notice. post() seeds notices with a raw HTTP
 * request, and find, has and shows search view trees for a text.
 */
package com.ralvimex.usermsg.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.activity.PickDateTimeActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.mine.MineHomeFragment_;
import com.ralvimex.network.ApiClient;
import com.ralvimex.usermsg.GeneratedUserMsgFragment;
import com.ralvimex.usermsg.UserMsgActivity_;
import com.ralvimex.usermsg.UserMsgFragment;
import com.ralvimex.lib.util.AppUtils;
import com.ralvimex.util.UserSession;
import com.seltadex.entity.User;
import com.seltadex.entity.UserMsg;

import de.greenrobot.event.EventBus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

/** A fishery owner (type "4", seed account 4 / lk4) manages, sends and back-fills notices. */
@RunWith(RobolectricTestRunner.class)
public class UserMsgManageTest {
    private Backend backend;
    private Context context;
    /**
     * Every controller created by start(), kept so tearDown can unregister each activity it
     * started.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set only by the send test, which adds the feed fragment to a plain host.
     */
    private UserMsgFragment feed;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Must be set before any screen or post() makes a request, since both build their URLs
        // from this host.
        ApiClient.HOST = backend.url();
        context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setU_id("4");
        user.setU_linkid("lk4");
        // Type "4" is what the mine tab and the send button test for to treat the user as a
        // fishery owner.
        user.setU_type("4");
        user.setU_name("青山钓场");
        user.setU_token("t4");
        // The session is stored before any screen starts, because the screens read the current
        // user when they load.
        UserSession.saveSession(user);
    }

    @After
    public void tearDown() {
        if (feed != null) {
            // The feed fragment is not an activity in started, so it is unregistered on its own.
            EventBus.getDefault().unregister(feed);
        }
        for (ActivityController<?> c : started) {
            EventBus.getDefault().unregister(c.get());
        }
        // ImageLoader is a process-wide singleton, so it is destroyed here to keep its state from
        // carrying into the next test.
        ImageLoader.getInstance().destroy();
        backend.stop();
    }

    private <A extends Activity> A start(Class<A> cls, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds. Each round moves the fake clock on by 16 ms, runs at most 64
        // queued main-looper tasks and sleeps 10 ms of real time so background replies can come
        // in. A timeout returns quietly, so callers assert the condition again afterwards.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int j = 0; j < 64 && !main.isIdle(); j++) {
                main.runOneTask();
            }
            Thread.sleep(10);
        }
    }

    /** The shown text view with this text (the HUD and alerts included), or null. */
    private static TextView find(View view, String text) {
        // isShown skips hidden views, and contentEquals compares styled text by its characters.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The loop condition also tests for a ViewGroup, so a leaf view gets no iterations; the
        // search is depth-first and returns the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a view (shown or not) has a text view with this text. */
    private static boolean has(View view, String text) {
        // Unlike find, this ignores visibility, so it also works on adapter rows that were never
        // attached to a window.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (has(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    private static UserMsg notice(String projectEnd) {
        // Builds an open notice with id 99 whose project end time is the only value that varies.
        UserMsg msg = new UserMsg();
        msg.setUm_id("99");
        // State "1" is the state the seed notice has before back-fill, as the back-fill test
        // asserts.
        msg.setUm_state("1");
        msg.setUm_project("2");
        msg.setUm_pushtype("2");
        msg.setUm_pushstarttime("2016-04-10 07:00:00");
        msg.setUm_projectstarttime("2016-04-10 07:00:00");
        msg.setUm_projectendtime(projectEnd);
        return msg;
    }

    private UserMsgManageActivity_ openManage() throws InterruptedException {
        UserMsgManageActivity_ manage = start(UserMsgManageActivity_.class,
                UserMsgManageActivity_.intentBuilder(context).withLinkId("lk4").get());
        // Waits until the manage list holds at least one of the owner's notices.
        waitFor(() -> manage.userMsgAdapter.getCount() > 0);
        return manage;
    }

    @Test
    public void manageListsRefreshesLoadsMoreOpensDetailsAndSend() throws Exception {
        // 20 more notices of the owner make two pages.
        for (int i = 0; i < 20; i++) {
            // Twenty notices of user 4 go straight to the backend, so with the two seed notices
            // there are 22, more than one page of 20.
            post("{\"um_req_type\":\"1\",\"u_id\":\"4\",\"um_type\":\"2\",\"um_project\":\"2\","
                    + "\"um_pushstarttime\":\"2016-04-10 07:00:00\",\"um_projectendtime\":\"2016-04-10 17:00:00\"}");
        }
        // The mine tab shows the owner its manage button, which opens the screen.
        FragmentActivity host = start(FragmentActivity.class, null);
        Fragment mine = MineHomeFragment_.builder().build();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // The mine fragment is not tracked in started, so it leaves the EventBus as soon as its
        // button has been checked.
        EventBus.getDefault().unregister(mine);
        View manageButton = host.findViewById(R.id.btn_guanli);
        assertEquals(View.VISIBLE, manageButton.getVisibility());
        manageButton.performClick();
        UserMsgManageActivity_ manage = start(UserMsgManageActivity_.class, shadowOf(host).getNextStartedActivity());
        waitFor(() -> manage.userMsgAdapter.getCount() == 20);
        assertEquals(20, manage.userMsgAdapter.getCount());

        // Called directly, as scrolling to the end would, to fetch the second page: 20 plus the
        // remaining 2 makes 22.
        manage.onLoadMore(manage.loadMoreContainer);
        waitFor(() -> manage.userMsgAdapter.getCount() == 22);
        assertEquals(22, manage.userMsgAdapter.getCount());
        // The last row, index 21, is the oldest seed notice, id "1".
        assertEquals("1", manage.userMsgAdapter.messages.get(21).getUm_id());

        // A refresh loads only the first page again, so the count drops back from 22 to 20.
        manage.onRefreshBegin(manage.refreshLayout);
        waitFor(() -> manage.userMsgAdapter.getCount() == 20);
        assertEquals(20, manage.userMsgAdapter.getCount());

        // A row opens the notice's details.
        View row = manage.userMsgAdapter.getView(0, null, manage.listView);
        row.findViewById(R.id.btn_content).performClick();
        // The row passes the notice's id to the details screen in the "um_id" extra.
        Intent details = shadowOf(manage).getNextStartedActivity();
        assertEquals(UserMsgActivity_.class.getName(), details.getComponent().getClassName());
        assertEquals(manage.userMsgAdapter.messages.get(0).getUm_id(), details.getStringExtra("um_id"));

        // The details screen opens the back-fill editor, or deletes the notice, which leaves the list.
        UserMsgActivity_ shown = start(UserMsgActivity_.class, details);
        // The edit button becomes visible only once the details have loaded.
        waitFor(() -> shown.findViewById(R.id.btn_edit).isShown());
        shown.findViewById(R.id.btn_edit).performClick();
        // find returns null when no shown view has the text, so a missing menu entry fails the
        // test here.
        find(shown.getWindow().getDecorView(), "回填").performClick();
        Intent backFill = shadowOf(shown).getNextStartedActivity();
        assertEquals(FisheryMsgEditActivity_.class.getName(), backFill.getComponent().getClassName());
        // The menu closed with the back-fill choice, so it is opened again for delete.
        shown.findViewById(R.id.btn_edit).performClick();
        find(shown.getWindow().getDecorView(), "删除").performClick();
        waitFor(() -> shows(shown, "确定删除吗？"));
        find(shown.getWindow().getDecorView(), "确定").performClick();
        waitFor(shown::isFinishing);
        // 20 minus the deleted notice gives 19, without a refresh of the manage list.
        assertEquals(19, manage.userMsgAdapter.getCount());

        // Send opens the fishery send screen for an owner.
        manage.findViewById(R.id.send).performClick();
        Intent send = shadowOf(manage).getNextStartedActivity();
        assertEquals(FisheryMsgSendActivity_.class.getName(), send.getComponent().getClassName());
        assertEquals("4", send.getStringExtra("u_id"));
    }

    @Test
    public void backFillIsRefusedEarlierThan30MinutesBeforeTheEnd() throws InterruptedException {
        UserMsgManageActivity_ manage = openManage();
        // A standalone row inside the manage screen, so its clicks start activities from manage.
        UserMsgItemView row = UserMsgItemViewImpl.create(manage);

        // The project ends an hour from now, which is more than 30 minutes away, so back-fill must
        // be refused: nothing starts and a message shows.
        String inAnHour = com.ralvimex.lib.util.DateUtils.formatFullDateTime(
                new java.util.Date(System.currentTimeMillis() + 3600000L));
        row.bind(notice(inAnHour));
        row.findViewById(R.id.btn_edit).performClick();
        assertNull(shadowOf(manage).getNextStartedActivity());
        assertTrue(shows(manage, "收杆时间还没到，请稍后再来吧！"));

        // An end time long past lets the row start the editor.
        row.bind(notice("2016-04-10 17:00:00"));
        row.findViewById(R.id.btn_edit).performClick();
        Intent editor = shadowOf(manage).getNextStartedActivity();
        assertEquals(FisheryMsgEditActivity_.class.getName(), editor.getComponent().getClassName());
        // The editor receives the whole notice as JSON in the "userMsgJson" extra.
        assertEquals("99", JSON.parseObject(editor.getStringExtra("userMsgJson"), UserMsg.class).getUm_id());
    }

    /** Answers a picker or the text editor that the screen started for a result. */
    private static void answer(Activity a, String extra, String value) {
        // Takes the pending request for a result and delivers RESULT_OK with one extra, as if the
        // picker or editor had returned.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(extra, value));
    }

    @Test
    public void sendChecksFieldsRefusesAnOpenNoticeOfTheSameFishAndHeadsTheFeed() throws Exception {
        // The feed's send button opens the fishery send screen for an owner.
        FragmentActivity host = start(FragmentActivity.class, null);
        feed = GeneratedUserMsgFragment.builder().build();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        // The list wraps its adapter in a HeaderViewListAdapter, so the row count is read from the
        // wrapped adapter.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        feed.getView().findViewById(R.id.btn_send).performClick();
        FisheryMsgSendActivity_ send = start(FisheryMsgSendActivity_.class, shadowOf(host).getNextStartedActivity());
        View submit = send.findViewById(R.id.submit);
        submit.performClick();
        // With nothing filled in, the first check that fails is the consumption type.
        assertTrue(shows(send, "请选择消费类型！"));

        send.findViewById(R.id.um_project_2).performClick();
        send.findViewById(R.id.push_type_input).performClick();
        find(send.getWindow().getDecorView(), "鲤鱼").performClick();
        ((EditText) send.findViewById(R.id.um_location)).setText("30");
        send.findViewById(R.id.release_time_input).performClick();
        // Every time picker answers under the "endTime" extra; this one is the release time.
        answer(send, "endTime", "2030-05-01 06:00:00");
        submit.performClick();
        // With project, fish, location and release time set, the next missing field is the start
        // time.
        assertTrue(shows(send, "请填写开杆时间！"));

        send.findViewById(R.id.start_time_input).performClick();
        answer(send, "endTime", "2030-05-01 07:00:00");
        send.findViewById(R.id.end_time_input).performClick();
        // peek leaves the request in place, so answer can still take it.
        Intent picker = shadowOf(send).peekNextStartedActivityForResult().intent;
        assertEquals(PickDateTimeActivity_.class.getName(), picker.getComponent().getClassName());
        answer(send, "endTime", "2030-05-01 17:00:00");
        ((EditText) send.findViewById(R.id.um_pushweight)).setText("500");
        ((EditText) send.findViewById(R.id.um_pushstarfishnum)).setText("10");
        ((EditText) send.findViewById(R.id.um_stock)).setText("2000");
        ((EditText) send.findViewById(R.id.um_ticketprice)).setText("100");
        ((EditText) send.findViewById(R.id.um_pullprice)).setText("8");
        send.findViewById(R.id.um_content).performClick();
        answer(send, "text", "五一放鱼");

        // Seed notice 3 (鲤鱼) is not back-filled yet.
        submit.performClick();
        String refusal = "您还有同种鱼种的渔讯未回填，请到渔讯管理回填信息！";
        // Refused because seed notice 3, for the same fish, has not been back-filled yet.
        waitFor(() -> shows(send, refusal));
        assertTrue(shows(send, refusal));

        send.findViewById(R.id.push_type_input).performClick();
        // Another fish has no open notice, so the same form is accepted and the screen finishes.
        find(send.getWindow().getDecorView(), "鲫鱼").performClick();
        submit.performClick();
        waitFor(send::isFinishing);
        assertTrue(send.isFinishing());

        // The sent notice heads the feed.
        View top = list.getAdapter().getView(0, null, list);
        // Ideographic spaces pad the label exactly as the row lays it out.
        assertTrue(has(top, "详\u3000\u3000情：五一放鱼"));
        assertTrue(has(top, "鱼　　种：" + AppUtils.getFishName("1")));
    }

    private String post(String body) throws Exception {
        // setDoOutput makes the request a POST to the backend's notice endpoint.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.HOST + "/server/um").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response waits until the backend has handled the request, so every seeded
        // notice exists before the screens load.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void backFillSendsTheUpdateAndTheManageListShowsIt() throws InterruptedException {
        UserMsgManageActivity_ manage = openManage();
        // Seed notice 3 starts in state "1", not yet back-filled.
        UserMsg open = manage.userMsgAdapter.findMessage("3");
        assertEquals("1", open.getUm_state());

        FisheryMsgEditActivity_ editor = start(FisheryMsgEditActivity_.class,
                FisheryMsgEditActivity_.intent(context).userMsgJson(JSON.toJSONString(open)).get());
        ((EditText) editor.findViewById(R.id.um_pullstock)).setText("800");
        ((EditText) editor.findViewById(R.id.um_pullchampionstock)).setText("35");
        ((EditText) editor.findViewById(R.id.um_pullstarfishnum)).setText("4");
        editor.findViewById(R.id.um_backdesc).performClick();
        answer(editor, "text", "鱼口很好");
        editor.findViewById(R.id.submit).performClick();
        waitFor(editor::isFinishing);
        assertTrue(editor.isFinishing());

        UserMsg shown = manage.userMsgAdapter.findMessage("3");
        // State "3" and the entered values show the list updated its own copy of the notice after
        // the editor finished.
        assertEquals("3", shown.getUm_state());
        assertEquals("800", shown.getUm_pullstock());
        assertEquals("鱼口很好", shown.getUm_backdesc());
        View row = manage.userMsgAdapter.getView(manage.userMsgAdapter.messages.indexOf(shown), null, manage.listView);
        // A back-filled notice's row offers editing the catch report instead of back-fill.
        assertEquals("修改渔情", ((TextView) row.findViewById(R.id.guanli_text)).getText().toString());

        manage.onRefreshBegin(manage.refreshLayout);
        // The wait ends only when the refresh has replaced the object, so the values checked next
        // come from the backend.
        waitFor(() -> manage.userMsgAdapter.findMessage("3") != null && manage.userMsgAdapter.findMessage("3") != shown);
        assertEquals("35", manage.userMsgAdapter.findMessage("3").getUm_pullchampionstock());
        assertEquals("3", manage.userMsgAdapter.findMessage("3").getUm_state());
    }
}
