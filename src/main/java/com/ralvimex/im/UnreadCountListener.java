/*
 * Receives unread-count changes from the Rong IM library for the conversation types given at
 * registration and posts each new count on EventBus as a non-local UnreadCount.
 */
package com.ralvimex.im;

import com.ralvimex.api.SysMsgApi;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

final class UnreadCountListener implements RongIM.OnReceiveUnreadCountChangedListener {
    final RongImManager rongImManager;

    UnreadCountListener(RongImManager manager) {
        this.rongImManager = manager;
    }

    @Override
    public final void onMessageIncreased(int count) {
        System.out.println("asd;lfkasdkf" + count);
        SysMsgApi.UnreadCount unreadCount = SysMsgApi.createUnreadCount(false, count);
        EventBus.getDefault().post(unreadCount);
    }
}
