/*
 * Checks MessageHelper on an in-memory greenDAO database. setUp builds DbHolder's helper,
 * database, master and session from a DevOpenHelper with no file name, gives UserCache fresh
 * prefs, and registers the test on the default EventBus so onEvent collects each UnreadCount that
 * postUnreadCount posts. The tests cover saving by message id, unread counts with and without a
 * session, and the menu's one row per type and account.
 */
package com.ralvimex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralvimex.api.SysMsgApi;
import com.ralvimex.lib.prefs.AppPrefs;

import de.greenrobot.dao.DaoMaster;
import de.greenrobot.dao.Msg;
import de.greenrobot.dao.MsgDao;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MessageHelper's inbox rules on the app's greenDAO database. */
@RunWith(RobolectricTestRunner.class)
public class MessageHelperTest {

    private final List<SysMsgApi.UnreadCount> states = new ArrayList<>();

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // A null database name gives an in-memory SQLite database for this test.
        DbHolder.devOpenHelper = new DaoMaster.DevOpenHelper(app, null, null);
        DbHolder.database = DbHolder.devOpenHelper.getWritableDatabase();
        DbHolder.daoMaster = new DaoMaster(DbHolder.database);
        DbHolder.daoSession = DbHolder.daoMaster.newSession();
        UserCache.sessionStore = new AppPrefs(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The onEvent name is how this EventBus finds the handler of a registered object.
     */
    public void onEvent(SysMsgApi.UnreadCount state) {
        states.add(state);
    }

    private static Msg save(int type, String linkId, String msgId, long time) {
        // The content is built from the id and the time, so the stored content shows which save
        // won.
        return MessageHelper.saveMessageWithoutUmId(type, linkId, msgId, new Date(time), msgId + "@" + time);
    }

    private static List<String> menuIds(String... linkIds) {
        List<String> ids = new ArrayList<>();
        for (Msg msg : MessageHelper.listMenuMessages(Arrays.asList(linkIds), 0, 20))
            ids.add(msg.getMsg_id());
        return ids;
    }

    @Test
    public void saveMessageUpsertsByIdAndKeepsItsState() {
        MessageHelper.markAsHidden(save(1, "null", "m1", 1000));
        // Same id "m1" a second time: the existing row is updated instead of a second row being
        // added.
        save(1, "null", "m1", 2000);

        // Clearing the session's identity cache makes loadAll read the rows from the database
        // itself.
        DbHolder.daoSession.clear();
        List<Msg> rows = DbHolder.daoSession.getMsgDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(2000, rows.get(0).getMsg_create_time().getTime());
        // The content is stored JSON-encoded, hence the quotes around it.
        assertEquals("\"m1@2000\"", rows.get(0).getMsg_content());
        // State "3" is the hidden state set before the second save, which the update keeps.
        assertEquals("3", rows.get(0).getMsg_state());
    }

    @Test
    public void unreadCountTakesUnreadRowsForEveryoneAndTheSession() {
        save(1, "null", "s1", 1000);
        save(4, "A", "a1", 1000);
        MessageHelper.markAsHidden(save(4, "A", "a2", 1000));
        save(4, "B", "b1", 1000);

        // Without a session only the row for "null" is unread, giving 1; with link id "A" row a1
        // is added, giving 2, while hidden a2 and B's row are left out.
        MessageHelper.postUnreadCount();
        UserCache.sessionStore.edit().userIdField().put("u1").userLinkIdField().put("A").apply();
        MessageHelper.postUnreadCount();

        assertEquals(2, states.size());
        assertEquals(1, states.get(0).count);
        assertEquals(2, states.get(1).count);
        assertTrue(states.get(1).local);
    }

    @Test
    public void menuKeepsOneRowPerTypeAndAccountNewestFirst() {
        // Two accounts with menu rows of the same type (issue 16).
        MessageHelper.setAsLatestMenu(save(5, "A", "a1", 1000));
        MessageHelper.setAsLatestMenu(save(5, "B", "b1", 2000));
        MessageHelper.setAsLatestMenu(save(5, "A", "a2", 3000));
        MessageHelper.setAsLatestMenu(save(1, "null", "s1", 500));
        // a2 replaced a1 as the newest type-5 row of account A, s1 is older at 500, and B's row
        // stays apart.
        assertEquals(Arrays.asList("a2", "s1"), menuIds("null", "A"));
        assertEquals(Arrays.asList("b1"), menuIds("B"));

        MessageHelper.markAsHidden(DbHolder.daoSession.getMsgDao().queryBuilder()
                .where(MsgDao.Properties.Msg_id.eq("s1")).unique());
        assertEquals(Arrays.asList("a2"), menuIds("null", "A"));

        // Praise rows: one menu row per post, replaced only by a newer one.
        for (long time : new long[]{2000, 1000, 4000})
            MessageHelper.saveAsMenuMessage(MessageHelper.saveMessage(2, "C", "p" + time, "um9",
                    new Date(time), "praise"), "um9");
        assertEquals(Arrays.asList("p4000"), menuIds("C"));
    }
}
