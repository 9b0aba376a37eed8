/*
 * Static entry points that start the Rong IM library, connect with a token, open a private chat
 * and disconnect, while keeping a connected flag that ConnectListener and disconnect maintain.
 * init must run before connect, because a successful connect reaches RongImManager, which init
 * builds only in the app's main process.
 */
package com.ralvimex.im;

import android.app.Application;
import android.content.Context;

import com.ralvimex.lib.app.AppContext;
import com.ralvimex.lib.util.AppUtils;

import io.rong.imkit.RongIM;

public final class RongConnector {

    /**
     * Set only by ConnectListener and disconnect(). Access is not synchronized.
     */
    static boolean connected = false;

    /**
     * 断开连接
     */
    public static void disconnect() {
        // The null check lets disconnect run before the library is set up; the flag is cleared
        // either way.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().disconnect();
        }
        connected = false;
    }

    /**
     * 初始化融云
     */
    public static void init(Application application) {
        // RongIM.init runs in the main process and in the io.rong.push process; RongImManager is
        // built only in the main one.
        if (application.getApplicationInfo().packageName.equals(AppUtils.getProcessName(application.getApplicationContext()))
                || "io.rong.push".equals(AppUtils.getProcessName(application.getApplicationContext()))) {
            RongIM.init(application);
        }
        if (application.getApplicationInfo().packageName.equals(AppUtils.getProcessName(application.getApplicationContext()))) {
            RongImManager.init();
        }
    }

    public static void startPrivateChat(Context context, String targetUserId) {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startPrivateChat(context, targetUserId, null);
        }
    }

    public static void connect(String token) {
        Context context = AppContext.getContext();
        // In any other process connect does nothing, so no ConnectResult is ever posted there.
        if (context.getApplicationInfo().packageName.equals(AppUtils.getProcessName(context))) {
            RongIM.connect(token, new ConnectListener());
        }
    }

    public static boolean isConnected() {
        return connected;
    }
}
