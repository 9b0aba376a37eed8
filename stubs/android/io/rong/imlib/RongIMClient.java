/*
 * Plain stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (not served). The chat service
 * can't be had here and no chat server is rebuilt: connect succeeds for any non-empty token, which
 * the stand-in takes as the user's id, and refuses an empty or null one as incorrect.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

public final class RongIMClient {

    private static final RongIMClient instance = new RongIMClient();
    private String currentUserId;

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * Calls back before it returns; the real client connects over the network and calls back
     * later.
     */
    public static void connect(String token, ConnectCallback callback) {
        if (token == null || token.length() == 0) {
            instance.currentUserId = null;
            callback.onTokenIncorrect();
        } else {
            instance.currentUserId = token;
            callback.onSuccess(token);
        }
    }

    public void disconnect() {
        currentUserId = null;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public abstract static class ConnectCallback {

        public abstract void onSuccess(Object userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public enum ErrorCode {
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            DISCONNECTED("Disconnected");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public interface OnReceiveMessageListener {

        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {

        boolean onReceivePushMessage(PushNotificationMessage message);
    }
}
