/*
 * Tests each action of the polling service against the local Backend server. setUp points the
 * client at the server, opens a greenDAO database, sets up the user stores and schedules the
 * polling alarms. run builds a PollingService_ for an intent and starts one command, keeping each
 * controller so tearDown can destroy it. Assertions read stored Msg rows by type, active
 * notifications by id and the screen each notification opens, while send acts as another user's
 * app by posting JSON straight to the server. login sets the current user before an action runs,
 * and waitFor pumps the main looper until replies are handled.
 */
package com.ralvimex.service;

import com.ralvimex.MainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.data.UserStore;
import com.ralvimex.lib.prefs.AppPrefs;
import com.ralvimex.network.ApiClient;
import com.ralvimex.util.DbHolder;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;
import com.seltadex.entity.User;

import de.greenrobot.dao.DaoMaster;
import de.greenrobot.dao.Msg;
import de.greenrobot.dao.MsgDao;
import de.greenrobot.event.EventBus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Each polling action against the backend stand-in, with a user logged in. */
@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {
    private Backend backend;
    private Context context;
    private NotificationManager notifications;
    /**
     * Every controller built by run, in order, so a test reaches its first run service at index 0
     * and its second at index 1.
     */
    private final List<ServiceController<PollingService_>> services = new ArrayList<>();

    /**
     * Counts from the UnreadCount events posted while a test has registered this object on the
     * bus.
     */
    private final List<Long> unreadCounts = new ArrayList<>();

    public void onEvent(com.ralvimex.api.SysMsgApi.UnreadCount state) {
        unreadCounts.add(state.count);
    }

    @Before
    public void setUp() {
        backend = Backend.start();
        ApiClient.HOST = backend.url();
        context = RuntimeEnvironment.getApplication();
        RequestManager.init(context);
        // Sets DbHolder's static DAO fields, which the service code reads, to a writable database
        // named fishing-db.
        DbHolder.daoMaster = new DaoMaster(new DaoMaster.DevOpenHelper(context, "fishing-db", null).getWritableDatabase());
        DbHolder.daoSession = DbHolder.daoMaster.newSession();
        UserCache.sessionStore = new AppPrefs(context);
        UserCache.userStore = new UserStore();
        // Schedules the polling alarms that the first test counts and then removes by logging out.
        AlarmScheduler.startPolling(context);
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        for (ServiceController<PollingService_> s : services) {
            s.destroy();
        }
        backend.stop();
    }

    private static void login(String id, String type) {
        User user = new User();
        user.setU_id(id);
        // Ids map to link id lk plus the id and token t plus the id, so login("1", "2") logs in
        // lk1 with user type 2.
        user.setU_linkid("lk" + id);
        user.setU_token("t" + id);
        user.setU_type(type);
        UserSession.saveSession(user);
    }

    private void run(Intent intent) {
        ServiceController<PollingService_> service = Robolectric.buildService(PollingService_.class, intent);
        services.add(service);
        // Creates the service and delivers one start command with flags 0 and start id 1.
        service.create().startCommand(0, 1);
    }

    private void run(String action) {
        run(PollingService_.builder(context).action(action).get());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits up to 500 rounds of 10 ms for the condition, asserts it, then runs 20 more rounds
        // so that late replies are handled before results are read.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            MainLooper.idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
        for (int i = 0; i < 20; i++) { // the replies to the requests sent last
            MainLooper.idle();
            Thread.sleep(10);
        }
    }

    private Notification notification(int id) {
        // Only notifications still active are listed, so a cancelAll in a test hides earlier ones
        // from this lookup.
        for (android.service.notification.StatusBarNotification n : notifications.getActiveNotifications()) {
            if (n.getId() == id) {
                return n.getNotification();
            }
        }
        return null;
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into the string "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static String target(Notification n) {
        // The saved intent inside the content PendingIntent names the screen a tap on the
        // notification opens.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private static List<Msg> rows(String type) {
        // Clearing the session drops cached entities, so the query returns what the service has
        // written, not objects cached earlier.
        DbHolder.daoSession.clear();
        return DbHolder.daoSession.getMsgDao().queryBuilder().where(MsgDao.Properties.Msg_type.eq(type)).list();
    }

    /** Sends a request to the stand-in as another user's app would. */
    private JSONObject send(String path, JSONObject body) throws Exception {
        // setDoOutput sends the JSON as a POST body.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole reply and parses it as one JSON object; the back-fill test takes the new
        // um_id from it.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static String time(long offsetMillis) {
        // Formats the local time shifted by the offset, so -3600000 gives the time one hour ago.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    @Test
    public void pollingStartsSevenActionsAndNewSystemMessagesNotify() throws Exception {
        List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Seven alarms, one for each polling action; the loop below picks the one whose intent
        // action is SysMsg.
        assertEquals(7, alarms.size());
        backend.addSysMsg("停机维护", "今晚十点");

        Intent sysMsg = null;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("SysMsg".equals(intent.getAction())) {
                sysMsg = intent;
            }
        }
        run(sysMsg);
        waitFor(() -> notification(100) != null);

        assertEquals("今晚十点", text(notification(100)));
        assertEquals("com.ralvimex.fishingapp.HomeActivity_", target(notification(100)));
        // No one is logged in at this point, and the stored system message row has the text "null"
        // as its link id.
        assertEquals("null", rows("1").get(0).getU_linkid());

        login("1", "2"); // the logout stops the polling
        com.ralvimex.mine.SettingActivity_ settings = Robolectric.buildActivity(com.ralvimex.mine.SettingActivity_.class,
                com.ralvimex.mine.SettingActivity_.intent(context).get()).setup().get();
        // Position 0 in the settings list logs out, and afterwards no alarm remains scheduled.
        settings.onItemClick(null, 0);
        assertEquals(0, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    /** A full page of 50 rows built from a JSON template, '#' standing for the row's index. */
    private static <T> List<T> page(Class<T> type, String json) {
        // Always exactly 50 rows; '#' becomes 0 to 49, giving ids such as s0 to s49.
        List<T> page = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            page.add(JSON.parseObject(json.replace("#", String.valueOf(i)), type));
        }
        return page;
    }

    private static <C extends com.ralvimex.api.RequestCallback> C empty(C last) {
        // Replaces the callback's response with an empty list, acting as the empty next page.
        last.response = new ArrayList<>();
        return last;
    }

    @Test
    public void anEmptyLastPageKeepsTheEarlierFullPage() {
        // Each polling job after one full page of 50, when the next page comes back empty.
        login("1", "2");
        // Timestamps an hour old, wrapped in single quotes, which fastjson accepts in these
        // templates.
        String t = "'" + time(-3600000L) + "'";
        // Each job is built directly, given one full page as if already fetched, then handed an
        // empty reply for the next page.
        SysMsgSync sys = new SysMsgSyncImpl(context);
        sys.sysMsgs = page(com.seltadex.entity.SysMsg.class, "{sm_id:'s#',sm_lastmodifytime:" + t + "}");
        sys.onEvent(empty(new com.ralvimex.api.SysMsgApi.SysMsgListCallback()));
        UmPraiseSync praise = new UmPraiseSyncImpl(context);
        praise.comments = page(com.seltadex.entity.UserMsgComment.class, "{umc_id:'p#',um_id:'1',umc_createtime:" + t + "}");
        praise.onEvent(empty(new com.ralvimex.api.UserMsgCommentApi.PraisePageCallback()));
        UmCommentSync comment = new UmCommentSyncImpl(context);
        comment.comments = page(com.seltadex.entity.UserMsgComment.class, "{umc_id:'c#',um_id:'1',umc_createtime:" + t + "}");
        comment.onEvent(empty(new com.ralvimex.api.UserMsgCommentApi.CommentPageCallback()));
        ConcernNotifier concern = new ConcernNotifierImpl(context);
        concern.concerns = page(com.seltadex.entity.UserConcern.class, "{uc_id:'f#',u_linkid:'lk2',uc_createtime:" + t + "}");
        concern.onEvent(empty(new com.ralvimex.api.UserConcernApi.ConcernPageCallback()));
        MessageNotifier notice = new MessageNotifier_(context);
        notice.pendingMessages = page(com.seltadex.entity.UserMsg.class, "{um_id:'n#',u_linkid:'lk4',um_pushstarttime:" + t + "}");
        notice.onEvent(empty(new com.ralvimex.api.UserMsgApi.FisheryPushHandler()));
        BackFillSync backFill = new BackFillSyncImpl(context); // projects that ended two days ago
        // The back-fill rows use a project end time two days ago instead of the hour-old time.
        backFill.userMsgs = page(com.seltadex.entity.UserMsg.class, "{um_id:'b#',um_projectendtime:'" + time(-172800000L) + "'}");
        backFill.onEvent(empty(new com.ralvimex.api.UserMsgApi.BackFillHandler()));
        UserMsgAttentionSync attention = new UserMsgAttentionSyncImpl(context);
        attention.userMsgs = page(com.seltadex.entity.UserMsg.class, "{um_id:'a#',u_linkid:'lk2',um_pushstarttime:" + t + "}");
        attention.onEvent(empty(new com.ralvimex.api.UserMsgApi.PushMsgHandler()));
        // Each of the types 1 to 7 must hold all 50 rows from its job's earlier full page.
        for (int type = 1; type <= 7; type++) {
            assertEquals("type " + type, 50, rows(String.valueOf(type)).size());
        }
    }

    @Test
    public void theFollowListAsksForTheNextPageAfterTheSecondFullPage() throws Exception {
        login("1", "2");
        run("SysMsg");
        // A hand-built reply to a follow-list request at offset 50 for 50 rows, carrying 100
        // concerns.
        com.ralvimex.api.UserConcernApi.ConcernListCallback handler = new com.ralvimex.api.UserConcernApi.ConcernListCallback();
        handler.request = new com.seltadex.entity.UserConcern();
        handler.request.setUc_req_type("1");
        handler.request.setU_linkid("lk1");
        handler.request.setU_type("1,2,3,4");
        handler.request.setUc_req_offset("50");
        handler.request.setUc_req_rows("50");
        handler.response = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            handler.response.add(new com.seltadex.entity.UserConcern());
        }
        // Delivered straight to the service started by run above, the first in the list.
        services.get(0).get().onEvent(handler);
        // From offset 50, a full reply moves the next request on by 50 to 100.
        assertEquals("100", handler.request.getUc_req_offset()); // the offset is counted in pages of 50
        // The store must then hold at least the 100 concerns.
        waitFor(() -> UserCache.userStore.getConcerns(true).size() >= 100);
    }

    @Test
    public void eachAccountPollsFromItsOwnLatestMenuRow() {
        for (int type : new int[]{5, 7}) { // two accounts on this device, each with its menu row
            // For each type, lk1's row is one hour old and lk2's two hours old, and each is marked
            // as its account's latest menu row.
            com.ralvimex.util.MessageHelper.setAsLatestMenu(com.ralvimex.util.MessageHelper
                    .saveMessageWithoutUmId(type, "lk1", "a" + type, new Date(System.currentTimeMillis() - 3600000L), "a"));
            com.ralvimex.util.MessageHelper.setAsLatestMenu(com.ralvimex.util.MessageHelper
                    .saveMessageWithoutUmId(type, "lk2", "b" + type, new Date(System.currentTimeMillis() - 7200000L), "b"));
        }
        // Logs in as lk2, so the services must start from lk2's rows even though lk1's are newer.
        login("2", "1");
        run("FmAttention");
        run("UmAttention");
        // rows("5").get(1) is the second row saved for that type, lk2's, whose time must be the
        // one the service starts from.
        assertEquals(rows("5").get(1).getMsg_create_time(), services.get(0).get().fmAttentionBean.lastPushTime);
        assertEquals(rows("7").get(1).getMsg_create_time(), services.get(1).get().attentionBean.lastCreateTime);
    }

    @Test
    public void notificationSwitchOffStoresWithoutNotifying() throws Exception {
        // Switches off the needMsg preference before the system message arrives.
        UserCache.sessionStore.edit().needMsgField().put(false).apply();
        backend.addSysMsg("停机维护", "今晚十点");
        run("SysMsg");
        // The message is still stored although no notification is shown.
        waitFor(() -> !rows("1").isEmpty());
        assertNull(notification(100));
    }

    @Test
    public void commentsAndPraiseOnOnesPostsAreStoredAndCounted() throws Exception {
        login("1", "2");
        EventBus.getDefault().register(this);
        try {
            run("UmComment");
            run("UmPraise");
            // Waits until one row of type 3 and one of type 2 are stored.
            waitFor(() -> rows("3").size() == 1 && rows("2").size() == 1);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("厉害，求钓点", JSON.parseObject(rows("3").get(0).getMsg_content()).getString("umc_content"));
        // An UnreadCount of 2 must be among the counts posted while the two actions ran.
        assertTrue(unreadCounts.contains(2L));
        // Neither action shows the notification with id 100.
        assertNull(notification(100));
    }

    @Test
    public void newFollowerNotifiesAndOpensTheFollowerList() throws Exception {
        login("1", "2");
        // The UserConcern action picks up lk1's new follower from the server's seeded data.
        run("UserConcern");
        waitFor(() -> notification(104) != null);

        Notification n = notification(104);
        assertEquals("小王关注了你", text(n));
        assertEquals("com.ralvimex.mine.UserConcernActivity_", target(n));
        // The stored row carries the logged-in user's link id, lk1.
        assertEquals("lk1", rows("4").get(0).getU_linkid());
    }

    @Test
    public void followedFisheryNoticeNotifiesAndAnglerPostIsStored() throws Exception {
        JSONObject notice = new JSONObject();
        notice.put("um_req_type", "1");
        notice.put("u_id", "4");
        notice.put("um_type", "2");
        notice.put("um_content", "明天放鲫鱼");
        notice.put("um_pushstarttime", time(0));
        // Posts a notice as user 4 with um_type 2 before logging in as lk1, whose FmAttention
        // action then finds it.
        send("/server/um", notice);
        login("1", "2");
        run("FmAttention");
        waitFor(() -> notification(105) != null);
        assertEquals("青山钓场发布了新的渔讯", text(notification(105)));
        assertEquals("com.ralvimex.fishery.FisheryMsgActivity_", target(notification(105)));

        JSONObject post = new JSONObject();
        post.put("um_req_type", "1");
        post.put("u_id", "1");
        post.put("um_content", "今天空军");
        send("/server/um", post);
        login("2", "1"); // lk2 follows lk1
        run("UmAttention");
        waitFor(() -> !rows("7").isEmpty());
        assertEquals("今天空军", JSON.parseObject(rows("7").get(0).getMsg_content()).getString("um_content"));
    }

    @Test
    public void backFillReminderIsScheduledAndStops() throws Exception {
        JSONObject notice = new JSONObject();
        notice.put("um_req_type", "1");
        notice.put("u_id", "4");
        notice.put("um_type", "2");
        notice.put("um_project", "2");
        notice.put("um_content", "今天放鲤鱼");
        notice.put("um_projectendtime", time(-3600000L)); // ended an hour ago
        // The server's reply gives the new notice's um_id, which ends up in the trigger action
        // name.
        String umId = send("/server/um", notice).getString("um_id");
        login("4", "4");
        run("UmBackFill");
        // The reminder is shown under id 106000 for this notice.
        waitFor(() -> notification(106000) != null);

        assertEquals("今天放鲤鱼", text(notification(106000)));
        assertEquals("com.ralvimex.usermsg.manage.FisheryMsgEditActivity_", target(notification(106000)));
        Msg msg = rows("6").get(0);
        // After the first reminder the stored row's um_id field reads 1,0.
        assertEquals("1,0", msg.getUm_id());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent next = null;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Keeps the last scheduled alarm whose action starts with UmBackFill_Trigger_, the
            // next reminder.
            next = intent.getAction().startsWith("UmBackFill_Trigger_") ? intent : next;
        }
        assertEquals("UmBackFill_Trigger_" + umId, next.getAction());
        // The next reminder is scheduled with times set to 3.
        assertEquals(3, next.getIntExtra("times", 0));

        // The sixth reminder is the last one.
        notifications.cancelAll();
        // Runs the trigger with times 6; it still notifies, and the stored row's um_id becomes
        // 0,1.
        run(PollingService_.builder(context).action(next.getAction()).extra("um_id", umId).extra("times", 6).get());
        assertTrue(notification(106000) != null);
        assertEquals("0,1", rows("6").get(0).getUm_id());

        // A back-filled notice gets no more reminders.
        notifications.cancelAll();
        msg = rows("6").get(0);
        // Rewrites um_state from 1 to 3 in the stored JSON, after which a trigger with times 2
        // shows nothing.
        msg.setMsg_content(msg.getMsg_content().replace("\"um_state\":\"1\"", "\"um_state\":\"3\""));
        DbHolder.daoSession.getMsgDao().update(msg);
        run(PollingService_.builder(context).action(next.getAction()).extra("um_id", umId).extra("times", 2).get());
        assertNull(notification(106000));
    }

    @Test
    public void anglersLocationIsUploaded() throws Exception {
        login("2", "1");
        run("UserConcern");
        // A plain Location wrapped in an AMapLocation and posted on the bus as a LocationCallback
        // for the running service.
        Location location = new Location("lbs");
        location.setLatitude(31.5);
        location.setLongitude(121.25);
        LocationCallback callback = new LocationCallback();
        callback.response = new AMapLocation(location);
        EventBus.getDefault().post(callback);

        JSONObject profile = new JSONObject();
        profile.put("u_req_type", "6");
        profile.put("u_linkid", "lk2");
        // Asks the server for lk2's profile with request type 6 until its latitude reads 31.5; a
        // failed request counts as not yet uploaded.
        waitFor(() -> {
            try {
                return "31.5".equals(send("/app/security", profile).getString("u_lat"));
            } catch (Exception e) {
                return false;
            }
        });
    }
}
