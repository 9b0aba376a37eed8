/*
 * Receives the outcome of a Rong IM connect attempt, keeps the process-wide
 * RongConnector.connected flag in step with it and tells subscribers through an
 * ImConnection.ConnectResult on the default EventBus. Only the success path does more, wiring
 * RongImManager's runtime listeners.
 */
package com.ralvimex.im;

import android.util.Log;

import com.ralvimex.api.ImConnection;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;

/**
 * Posts a ConnectResult with connected=true only on success. Both failure paths clear the connected
 * flag and post connected=false.
 */
final class ConnectListener extends RongIMClient.ConnectCallback {

    @Override
    public final void onError(RongIMClient.ErrorCode errorCode) {

        RongConnector.connected = false;
        Log.d("LoginActivity", "--onError" + errorCode);
        ImConnection.ConnectResult result = new ImConnection.ConnectResult();
        result.connected = false;

        EventBus.getDefault().post(result);
    }

    @Override
    public final void onSuccess(Object userId) {

        String connectedUserId = (String) userId;
        RongConnector.connected = true;
        // getInstance returns null until RongImManager.init has run, so this depends on
        // RongConnector.init having created the manager in this process before connect was called.
        RongImManager.getInstance().registerRongListeners();
        Log.d("LoginActivity", "--onSuccess" + connectedUserId);
        ImConnection.ConnectResult result = new ImConnection.ConnectResult();
        result.connected = true;

        EventBus.getDefault().post(result);
    }

    @Override
    public final void onTokenIncorrect() {

        RongConnector.connected = false;
        Log.d("LoginActivity", "--onTokenIncorrect");
        ImConnection.ConnectResult result = new ImConnection.ConnectResult();
        result.connected = false;

        EventBus.getDefault().post(result);
    }
}
