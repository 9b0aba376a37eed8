/*
 * Plain stand-in for RongCloud IMKit's io.rong.imkit.RongIM (not served). The chat service can't be
 * had here and no chat server is rebuilt: init stores the context, connect goes through the
 * RongIMClient stand-in, the providers and listeners that the app sets are kept, and a private chat
 * opens ConversationActivity. Messages come in only through receive(Message); they count as unread
 * until their sender's conversation is opened.
 */
package io.rong.imkit;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RongIM {

    private static RongIM instance;

    static UserInfoProvider userInfoProvider;
    static GroupInfoProvider groupInfoProvider;
    static LocationProvider locationProvider;
    static ConversationBehaviorListener conversationBehaviorListener;
    static ConversationListBehaviorListener conversationListBehaviorListener;
    static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    static RongIMClient.ConnectionStatusListener connectionStatusListener;
    static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> inputProviders =
            new EnumMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>(Conversation.ConversationType.class);
    static final List<Message> messages = new ArrayList<Message>();
    private static final List<Message> unread = new ArrayList<Message>();
    private static OnReceiveUnreadCountChangedListener unreadListener;
    private OnSendMessageListener sendMessageListener;

    public static void init(Application application) {
        RongContext.init(application);
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
        if (connectionStatusListener != null)
            connectionStatusListener.onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        context.startActivity(new Intent(context, ConversationActivity.class)
                .putExtra(ConversationActivity.TARGET_ID, targetUserId)
                .putExtra(ConversationActivity.TITLE, title));
    }

    /**
     * The cache flag is ignored: the provider is asked again each time ConversationActivity opens.
     * IMKit keeps the info the provider returns when the flag is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        inputProviders.put(type, providers);
    }

    /** The stand-in sends no messages, so there is no user info to attach to them. */
    public void setMessageAttachedUserInfo(boolean attached) {
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** The count covers every received message, whatever the conversation types. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                        Conversation.ConversationType... types) {
        unreadListener = listener;
        notifyUnread();
    }

    /** Hands an incoming message to the app's listener and counts it as unread. */
    public static void receive(Message message) {
        messages.add(message);
        unread.add(message);
        // left is always 0 here, since each message arrives on its own. RongIMClient passes how
        // many messages of the current batch are still to come.
        if (receiveMessageListener != null)
            receiveMessageListener.onReceived(message, 0);
        notifyUnread();
    }

    static void markRead(String senderUserId) {
        for (Iterator<Message> it = unread.iterator(); it.hasNext(); )
            if (senderUserId.equals(it.next().getSenderUserId()))
                it.remove();
        notifyUnread();
    }

    private static void notifyUnread() {
        if (unreadListener != null)
            unreadListener.onMessageIncreased(unread.size());
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
        }
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationClick(Context context, View view, UIConversation conversation);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public enum SentMessageErrorCode {
    }
}
