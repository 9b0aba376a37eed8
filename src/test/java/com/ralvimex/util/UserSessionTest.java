/*
 * Checks UserSession against a named greenDAO database and the app prefs. setUp rebuilds DbHolder
 * and UserCache for each test. One test saves a login, swaps in a new memory store, DAO session
 * and prefs object as a restart would, and reads the user back. The other tests check that the
 * login prompt does not keep a destroyed activity alive and that a login without a token is not
 * kept.
 */
package com.ralvimex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ralvimex.data.UserStore;
import com.ralvimex.lib.prefs.AppPrefs;
import com.seltadex.entity.User;

import de.greenrobot.dao.DaoMaster;

import java.lang.ref.WeakReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A login is kept in the prefs and the local database, and read back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A named database, unlike the in-memory one of the other tests, so the restart below
        // reads back what was saved.
        DbHolder.devOpenHelper = new DaoMaster.DevOpenHelper(context, "fishing-db", null);
        DbHolder.database = DbHolder.devOpenHelper.getWritableDatabase();
        DbHolder.daoMaster = new DaoMaster(DbHolder.database);
        DbHolder.daoSession = DbHolder.daoMaster.newSession();
        UserCache.sessionStore = new AppPrefs(context);
        UserCache.userStore = new UserStore();
    }

    private static User user(String token) {
        User user = new User();
        user.setU_id("7");
        user.setU_linkid("L7");
        user.setU_token(token);
        user.setU_name("Li");
        return user;
    }

    @Test
    public void savedLoginIsRestoredFromTheDatabase() {
        assertFalse(UserSession.isSessionStored());
        assertNull(UserSession.getCurrentUser());

        assertTrue(UserSession.saveSession(user("t7")));

        // A restart: empty memory cache and session, same prefs and database.
        UserCache.userStore = new UserStore();
        // A new session has an empty identity cache, so the user has to be read from the database.
        DbHolder.daoSession = DbHolder.daoMaster.newSession();
        UserCache.sessionStore = new AppPrefs(context);
        assertTrue(UserSession.isSessionStored());
        assertEquals("L7", UserSession.getSessionLinkId());
        User restored = UserSession.getCurrentUser();
        assertEquals("Li", restored.getU_name());
        assertEquals("7", restored.getU_id());
        // Reading the user back fills the new memory store with exactly that one user.
        assertEquals(1, UserCache.userStore.users.size());
    }

    @Test
    public void theLoginPromptDoesNotKeepItsClosedActivity() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        UserSession.showLoginPrompt(screen.get());
        System.gc();
        assertTrue(AlertHelper.isAlertShowing(screen.get()));
        // Only a weak reference to the activity is kept from here on.
        WeakReference<Activity> closed = new WeakReference<>(screen.get());
        screen.pause().stop().destroy();
        // Drops the test's own strong path to the activity through its controller.
        screen = null;
        // Runs the garbage collector up to 50 times, 10 ms apart; a cleared reference shows that
        // nothing, the prompt included, still holds the destroyed activity.
        for (int i = 0; i < 50 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(closed.get());
    }

    @Test
    public void loginWithoutTokenIsNotKept() {
        // A null token makes saveSession return false and store nothing.
        assertFalse(UserSession.saveSession(user(null)));
        assertFalse(UserSession.isSessionStored());
    }
}
