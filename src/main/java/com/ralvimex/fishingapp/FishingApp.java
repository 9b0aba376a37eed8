package com.ralvimex.fishingapp;

import android.app.Application;

import com.ralvimex.data.UserStore;
import com.ralvimex.lib.app.AppContext;
import com.ralvimex.lib.crash.CrashHandler;
import com.ralvimex.lib.prefs.AppPrefs;
import com.ralvimex.network.ApiClient;
import com.ralvimex.util.DbHolder;
import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.util.UserCache;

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

        DbHolder.devOpenHelper = new DaoMaster.DevOpenHelper(this, "fishing-db", null);
        DbHolder.database = DbHolder.devOpenHelper.getWritableDatabase();
        DbHolder.daoMaster = new DaoMaster(DbHolder.database);
        DbHolder.daoSession = DbHolder.daoMaster.newSession();

        // AppPrefs names its file after the context's class: always the application.
        UserCache.sessionStore = new AppPrefs(this);
        UserCache.userStore = new UserStore();
    }
}
