/*
 * Runnable that RongImManager.registerRongListeners posts to the main thread with a 500 ms delay;
 * when run it registers the manager's unreadListener for the stored conversation types.
 */
package com.ralvimex.im;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

final class UnreadListenerRegistrar implements Runnable {
    private final Conversation.ConversationType[] conversationTypes;
    final RongImManager rongImManager;

    UnreadListenerRegistrar(RongImManager manager, Conversation.ConversationType[] types) {
        this.rongImManager = manager;
        this.conversationTypes = types;
    }

    @Override
    public final void run() {
        //延迟接收未读消息
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(rongImManager.unreadListener, conversationTypes);
    }
}
