/*
 * Tests the crash path end to end. It stores a logged-in user through UserSession, installs a
 * default handler that throws PreviousHandlerRan and lets CrashHandler.init install itself over
 * it. Raising an exception through the new default handler must post a feedback report to the
 * Backend and then call that earlier handler. The earlier handler's throw ends the path where the
 * process would otherwise stop.
 */
package com.ralvimex.lib.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvimex.data.UserStore;
import com.ralvimex.lib.prefs.AppPrefs;
import com.ralvimex.network.ApiClient;
import com.ralvimex.util.DbHolder;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;
import com.seltadex.entity.User;

import de.greenrobot.dao.DaoMaster;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uncaught exception reaches the server as a crash report, then the previous handler runs. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * Started at field initialisation, so each test instance has its own backend, stopped in
     * tearDown.
     */
    private final Backend backend = Backend.start();
    /**
     * Captured before the test replaces it, so tearDown can put the runtime's handler back.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    /** Stops the crash path where the previous handler is called (before the process would end). */
    static final class PreviousHandlerRan extends RuntimeException {
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        backend.stop();
    }

    @Test
    public void crashIsReportedWithTheLoggedInUser() {
        Context context = RuntimeEnvironment.getApplication();
        ApiClient.HOST = backend.url();
        DbHolder.daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(context, "fishing-db", null)
                .getWritableDatabase()).newSession();
        UserCache.sessionStore = new AppPrefs(context);
        // The crash report reads the user through these static stores, so they are replaced with
        // fresh ones for this context.
        UserCache.userStore = new UserStore();
        User user = new User();
        user.setU_id("1");
        user.setU_linkid("lk1");
        user.setU_token("t1");
        user.setU_phone("13800000001");
        UserSession.saveSession(user);
        // Must be installed before CrashHandler.init so the crash handler records it as the
        // handler to call after reporting.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            throw new PreviousHandlerRan();
        });
        CrashHandler.getInstance().init(context);

        try {
            // Invokes whatever is now the default handler directly, which is the one CrashHandler
            // installed.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom"));
            // Reached only if no handler threw, meaning the previous handler was never called.
            fail();
        } catch (PreviousHandlerRan expected) {
            // the previous handler ran after the report was sent
        }

        // The first recorded feedback body is the crash report, sent with the stored user's id and
        // phone.
        JSONObject report = JSON.parseObject(backend.feedbacks().get(0));
        assertEquals("2", report.getString("f_type"));
        assertEquals("1", report.getString("u_id"));
        assertEquals("13800000001", report.getString("f_contact_information"));
        assertTrue(report.getString("f_comment").contains("boom"));
        // The comment carries the exception message and device details, checked here through the
        // MODEL key.
        assertTrue(report.getString("f_comment").contains("MODEL"));
    }
}
