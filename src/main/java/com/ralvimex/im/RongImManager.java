/*
 * Singleton that plugs the app into the Rong IM UI: it supplies user and group info, opens the
 * app's own image viewer and user home screen on taps, and chooses the input extensions per
 * conversation type. init builds it, and the constructor registers the providers and conversation
 * listeners; registerRongListeners, called from ConnectListener after a successful connect, adds
 * the message, send and connection listeners and, 500 ms later, the unread-count listener. Names
 * and icons come from the local UserDb table; an unknown user is fetched from the server and
 * stored by UserInfoResponseListener, so the next lookup finds it locally.
 */
package com.ralvimex.im;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.seltadex.entity.User;
import com.ralvimex.api.SysMsgApi;
import com.ralvimex.util.DbHolder;
import com.ralvimex.message.PhotoActivity_;
import com.ralvimex.network.ApiClient;
import com.ralvimex.user.UserHomeActivity_;
import com.ralvimex.lib.util.ImageUtils;
import com.ralvimex.lib.util.StringUtils;

import de.greenrobot.dao.UserDb;
import de.greenrobot.dao.UserDbDao;
import de.greenrobot.event.EventBus;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.notification.PushNotificationMessage;

public final class RongImManager implements
        RongIM.ConversationBehaviorListener,
        RongIM.ConversationListBehaviorListener,
        RongIM.GroupInfoProvider,
        RongIM.LocationProvider,
        RongIM.OnReceiveUnreadCountChangedListener,
        RongIM.OnSendMessageListener,
        RongIM.UserInfoProvider,
        RongIMClient.ConnectionStatusListener,
        RongIMClient.OnReceiveMessageListener,
        RongIMClient.OnReceivePushMessageListener {

    private static final String TAG = RongImManager.class.getSimpleName();
    /**
     * This object, not the manager itself, is what UnreadListenerRegistrar hands to the library
     * for unread-count changes.
     */
    public RongIM.OnReceiveUnreadCountChangedListener unreadListener;
    /**
     * Null until init runs; getInstance only returns it and never creates it.
     */
    private static RongImManager instance;

    /*****************************************************************************/
    /* 初始化方法
    /*****************************************************************************/
    private RongImManager() {
        this.unreadListener = new UnreadCountListener(this);

        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setConversationBehaviorListener(this);//设置会话界面操作的监听器。
        RongIM.setLocationProvider(this);//设置地理位置提供者,不用位置的同学可以不设置此provider
        RongIM.setConversationListBehaviorListener(this);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    public static void init() {

        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner one stops two threads that both saw null from building it twice.
        if (instance == null) {
            synchronized (RongImManager.class) {
                if (instance == null) {
                    instance = new RongImManager();
                }
            }
        }
    }

    /**
     * Upserts a server User into UserDb keyed by U_linkid: a matching row is updated in place,
     * otherwise a new one is inserted, and the whole object is kept as JSON in content. A null
     * user is ignored; unique() throws if more than one row shares the link id.
     */
    protected static void saveUserToDb(User user) {
        if(user != null) {
            UserDbDao userDbDao = DbHolder.daoSession.getUserDbDao();
            UserDb userDb = userDbDao.queryBuilder().where(
                    UserDbDao.Properties.U_linkid.eq(user.getU_linkid())).unique();
            if (userDb == null)
                userDb = new UserDb();
            userDb.setU_name(user.getU_name());
            userDb.setU_icon(user.getU_icon());
            userDb.setU_linkid(user.getU_linkid());
            userDb.setContent(JSON.toJSONString(user));
            // A new UserDb has no id until it is inserted, which is how insert and update are told
            // apart.
            if (userDb.getId() == null) {
                userDbDao.insert(userDb);
            } else {
                userDbDao.update(userDb);
            }

        }
    }
    public static RongImManager getInstance() {
        return instance;
    }

    /**
     * Runs after every successful connect, so the listeners and input extensions are set again on
     * each reconnect. Private chats get their own provider array; discussion, group and customer
     * service share one array, so the same provider objects serve all three.
     */
    public final void registerRongListeners() {
        RongIMClientWrapper.setOnReceiveMessageListener(this);
        RongIM.getInstance().setSendMessageListener(this);//设置发送消息的监听器
        RongIMClientWrapper.setConnectionStatusListener(this);

        InputProvider.ExtendProvider[] provider1 = new InputProvider.ExtendProvider[]{
                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
        };
        InputProvider.ExtendProvider[] provider2 = new InputProvider.ExtendProvider[]{
                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
        };

        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider1);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.DISCUSSION, provider2);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider2);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.CUSTOMER_SERVICE, provider2);

        //延迟接收未读消息
        Conversation.ConversationType[] types = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM, Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.PUBLIC_SERVICE};
        // Posting to the main looper runs the registration on the UI thread 500 ms from now,
        // whichever thread this method is called on.
        new Handler(Looper.getMainLooper()).postDelayed(new UnreadListenerRegistrar(this, types), 500);
    }

    @Override
    public final Group getGroupInfo(String groupId) {
        // Every group id gets an empty name and no portrait; nothing is looked up.
        return new Group(groupId, "", null);
    }

    /*****************************************************************************/
    /* 接口实现方法
    /*****************************************************************************/
    @Override
    public final UserInfo getUserInfo(String userId) {
        // Answers at once from UserDb; a user not stored yet gets a placeholder with an empty name
        // and no portrait while the server lookup runs in the background.
        UserDbDao userDbDao = DbHolder.daoSession.getUserDbDao();
        UserDb userDb = userDbDao.queryBuilder().where(
                UserDbDao.Properties.U_linkid.eq(userId)).unique();
        UserInfo info;
        if(userDb == null) {
            //接口获取
            final User user = new User();
            user.setU_req_type("6");
            user.setU_linkid(userId);

            // On success the response listener stores the user, so a later call for the same id is
            // served from the database; on failure nothing is stored and the next call asks the
            // server again.
            ApiClient.sendUserInfo(user, new UserInfoResponseListener(this), new UserInfoErrorListener(this));
            info = new UserInfo(userId, "", null);
        } else {
            // A user without an avatar has no icon to parse.
            Uri uri = StringUtils.isEmpty(userDb.getU_icon()) ? null
                    : Uri.parse(ImageUtils.toAbsoluteUrl(userDb.getU_icon()));
            info = new UserInfo(userId, userDb.getU_name(), uri);
        }
        return info;
    }


    @Override
    public final boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // Returning false leaves the tap to the library's own handling; the other boolean behavior
        // callbacks here do the same unless noted.
        return false;
    }

    @Override
    public final boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public final void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

        Log.d(TAG, "onChanged:" + connectionStatus);

        if (connectionStatus.getMessage().equals(ConnectionStatus.DISCONNECTED.getMessage())) {

        }
    }

    @Override
    public final boolean onMessageClick(Context context, View view, Message message) {

        Log.e(TAG, "----onMessageClick");
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();

            PhotoActivity_.IntentBuilder_ builder_ = PhotoActivity_.intent(context);
            String senderId = message.getSenderUserId();
            String userId = RongIMClient.getInstance().getCurrentUserId();

            // Prefers the local file so an image already on the device opens without a download;
            // otherwise the remote URI is used.
            Uri largeImgUri = imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri();
            builder_.largeImageUri(largeImgUri);
            Uri thumbImg = imageMessage.getThumUri();
            if (thumbImg != null) {
                builder_.thumbUri(thumbImg);
            }

            // fromOther is true when the image was sent by someone other than the logged-in user.
            builder_.fromOther(!userId.equals(senderId));
            builder_.start();
        }
        Log.d("Begavior", message.getObjectName() + ":" + message.getMessageId());
        // An image message is handled here, so the library opens no viewer of its own.
        return message.getContent() instanceof ImageMessage;
    }

    @Override
    public final void onMessageIncreased(int count) {
        System.out.println("asd;lfkasdkf" + count);
        // The false flag marks a count that comes from the IM library, set apart from
        // MessageHelper.postUnreadCount, which posts true with the locally counted total.
        SysMsgApi.UnreadCount unreadCount = SysMsgApi.createUnreadCount(false, count);
        EventBus.getDefault().post(unreadCount);
    }

    @Override
    public final boolean onMessageLinkClick(Context context, String link) {
        Log.e(TAG, "----onMessageLongClick:" + link);
        return false;
    }

    @Override
    public final boolean onMessageLongClick(Context context, View view, Message message) {
        Log.e(TAG, "----onMessageLongClick");
        return false;
    }

    @Override
    public final boolean onReceivePushMessage(PushNotificationMessage notificationMessage) {
        return false;
    }

    @Override
    public final boolean onReceived(Message message, int left) {
        return false;
    }

    @Override
    public final Message onSend(Message message) {
        // Returned unchanged, so outgoing messages are sent as composed.
        return message;
    }

    @Override
    public final boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        return false;
    }

    @Override
    public final void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
    }

    @Override
    public final boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        Log.e(TAG, "----onUserPortraitClick");
        final String userLinkId = userInfo.getUserId();
        // Opens the user home screen for the tapped portrait's user id, then returns false, so the
        // event is not claimed as consumed.
        UserHomeActivity_.intent(context).userLinkId(userLinkId).start();
        return false;
    }

    @Override
    public final boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        Log.e(TAG, "----onUserPortraitLongClick");
        return false;
    }
}
