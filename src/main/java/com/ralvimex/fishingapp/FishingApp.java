/*
 * Builds, in onCreate, the process-wide state that other code reads through static holders: the
 * app context, crash handler, image cache, API client, chat connector, the "fishing-db" database
 * in DbHolder, the session and user stores in UserCache, and the alarm fields. When a session is
 * already stored, it then reconnects chat, starts polling and fetches the concern and follower
 * lists.
 */
package com.ralvimex.fishingapp;

import android.app.AlarmManager;
import android.app.Application;

import com.ralvimex.api.UserConcernApi;
import com.ralvimex.data.UserStore;
import com.ralvimex.im.RongConnector;
import com.ralvimex.lib.app.AppContext;
import com.ralvimex.lib.crash.CrashHandler;
import com.ralvimex.lib.prefs.AppPrefs;
import com.ralvimex.network.ApiClient;
import com.ralvimex.service.AlarmScheduler;
import com.ralvimex.util.DbHolder;
import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;

import de.greenrobot.dao.DaoMaster;

import java.io.File;

/** The application: sets up the shared state that the screens and services read. */
public class FishingApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        CrashHandler.getInstance().init(this);
        ImageLoaderHelper.initImageLoader(this, new File(getCacheDir(), "uil-images"));
        ApiClient.init(this);
        RongConnector.init(this);

        DbHolder.devOpenHelper = new DaoMaster.DevOpenHelper(this, "fishing-db", null);
        // Each DbHolder field is built from the one set just before it (helper, then database,
        // master and session), so these four lines must keep this order.
        DbHolder.database = DbHolder.devOpenHelper.getWritableDatabase();
        DbHolder.daoMaster = new DaoMaster(DbHolder.database);
        DbHolder.daoSession = DbHolder.daoMaster.newSession();

        // AppPrefs names its file after the context's class: always the application.
        UserCache.sessionStore = new AppPrefs(this);
        UserCache.userStore = new UserStore();

        // AlarmScheduler gets its context and AlarmManager here, before startPolling below can use
        // them.
        AlarmScheduler.appContext = this;
        AlarmScheduler.alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // This must stay below the UserCache.sessionStore assignment, because the chat token is
        // read from it.
        if (UserSession.isSessionStored()) {
            RongConnector.connect(UserCache.sessionStore.getUserToken().get());
            AlarmScheduler.startPolling(this);
            UserConcernApi.fetchConcerns(UserSession.getSessionLinkId());
            UserConcernApi.fetchFollowers(UserSession.getSessionLinkId());
        }
    }
}
