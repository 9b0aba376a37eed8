/*
 * Runs the periodic sync work for the logged-in user. onCreate gives each sync bean the launcher
 * bitmap as its notification icon and registers the beans and the service on the event bus.
 * AlarmScheduler's alarms then call onStartCommand, which picks a bean by the intent action,
 * resets its page list and offset, and sends the first request. Responses arrive as events in the
 * beans' onEvent methods, which page through and store the results. The service itself handles
 * location results and the paged concern and follower list callbacks, replacing the local list
 * when paging ends.
 */
package com.ralvimex.service;

import com.ralvimex.network.ApiClient;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.seltadex.entity.User;
import com.seltadex.entity.UserConcern;
import com.seltadex.entity.UserMsg;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.SysMsgApi;
import com.ralvimex.api.UserApi;
import com.ralvimex.api.UserConcernApi;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.api.UserMsgCommentApi;
import com.ralvimex.data.UserStore;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.DbHolder;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.JsonUtils;
import com.ralvimex.util.MessageHelper;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;

import de.greenrobot.dao.Msg;
import de.greenrobot.dao.MsgDao;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

@EService
public class PollingService extends Service {

    /**
     * Injected beans; each keeps its own paging state, which onStartCommand resets before every
     * poll.
     */
    @Bean
    SysMsgSync sysMsgBean;
    @Bean
    UmPraiseSync praiseBean;
    @Bean
    UmCommentSync commentBean;
    @Bean
    ConcernNotifier concernBean;
    @Bean
    UserMsgAttentionSync attentionBean;
    @Bean
    MessageNotifier fmAttentionBean;
    @Bean
    BackFillSync backFillBean;

    private Bitmap notificationIcon;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registration happens here, before any onStartCommand, so the replies to the requests
        // sent there find their handlers.
        EventBusHelper.register(this);

        notificationIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);

        // Each bean gets the icon before it is registered, so the icon is set before any event can
        // reach the bean.
        sysMsgBean.setLargeIcon(notificationIcon);
        EventBusHelper.register(sysMsgBean);

        praiseBean.setLargeIcon(notificationIcon);
        EventBusHelper.register(praiseBean);

        commentBean.setLargeIcon(notificationIcon);
        EventBusHelper.register(commentBean);

        concernBean.setLargeIcon(notificationIcon);
        EventBusHelper.register(concernBean);

        attentionBean.setLargeIcon(notificationIcon);
        EventBusHelper.register(attentionBean);

        fmAttentionBean.setLargeIcon(notificationIcon);
        EventBusHelper.register(fmAttentionBean);

        backFillBean.setLargeIcon(notificationIcon);
        EventBusHelper.register(backFillBean);

        // Gives MessageHelper the session link id once per service instance; the id is read when
        // the service is created, not on each poll.
        MessageHelper.initForLinkId(UserSession.getSessionLinkId());
        System.out.println("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering each bean and the service stops result events from reaching them after the
        // service is destroyed.
        EventBus.getDefault().unregister(sysMsgBean);
        EventBus.getDefault().unregister(praiseBean);
        EventBus.getDefault().unregister(commentBean);
        EventBus.getDefault().unregister(concernBean);
        EventBus.getDefault().unregister(attentionBean);
        EventBus.getDefault().unregister(fmAttentionBean);
        EventBus.getDefault().unregister(backFillBean);
        EventBus.getDefault().unregister(this);
        System.out.println("onDestroy");
    }

    /**
     * Uploads the new position with request type "11" when a session is stored and the user type
     * is not "4". Failed fixes and type "4" users are ignored, and type "4" is the type the
     * UmBackFill branch requires.
     */
    public void onEvent(LocationCallback handler) {
        if (!handler.isFailed()) {
            AMapLocation location = handler.response;
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            if (UserSession.isSessionStored()) {
                if (!"4".equals(UserSession.getCurrentUser().getU_type())) {
                    String userId = UserSession.getSessionUserId();

                    User user = new User();
                    user.setU_req_type("11");
                    user.setU_id(userId);
                    user.setU_lng(String.valueOf(longitude));
                    user.setU_lat(String.valueOf(latitude));

                    RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/security",
                            user, new UserApi.UserUpdateCallback());
                }
            }
        }
    }

    /**
     * The checks run in order: a missing session, another user's list, or a failed request each
     * end handling without touching the local list.
     */
    public void onEvent(UserConcernApi.ConcernListCallback handler) {
        if (!UserSession.isSessionStored()) {
            return;
        }

        // 只处理本用户的关注列表
        boolean isOwnList = StringUtils.isEqual(UserSession.getSessionLinkId(),
                handler.request.getU_linkid());
        if (!isOwnList) {
            return;
        }

        if (handler.isFailed()) {
            return;
        }

        boolean needFetchMore = false;
        // pageTime is the zero-based page of the request just answered. Offset 0 with rows 50
        // gives 0, so 50 items ask for another page; offset 50 gives 1, which needs at least 100
        // items in the response.
        int pageTime = NumberUtils.toInt(handler.request.getUc_req_offset())
                / NumberUtils.toInt(handler.request.getUc_req_rows());

        if (handler.response != null) {
            int count = handler.response.size();
            needFetchMore = count >= ((pageTime + 1) * 50);
        }

        if (needFetchMore) {
            // 继续请求下一页
            UserConcern concern = handler.request;
            // The same request object and handler are reused, so the next answer returns to this
            // method with the advanced offset, for example 0 + 50 = 50.
            int nextOffset = NumberUtils.toInt(concern.getUc_req_offset())
                    + NumberUtils.toInt(concern.getUc_req_rows());
            concern.setUc_req_offset(String.valueOf(nextOffset));

            RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/uc",
                    concern, handler);
        } else {
            // 同步完成，更新本地关注列表
            List<UserConcern> userConcerns = handler.response;

            UserStore userStore = UserCache.userStore;

            // Clearing before saving replaces the stored list with the fetched one. The true flag
            // is what tells this list apart from the follower list below, and ConcernsChangedEvent
            // then lets listeners reload.
            userStore.clearConcerns(true);
            userStore.saveConcerns(userConcerns, true);

            UserConcernApi.ConcernsChangedEvent event =
                    new UserConcernApi.ConcernsChangedEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Same checks and paging as the concern callback; only the false flag passed to the store
     * differs.
     */
    public void onEvent(UserConcernApi.FollowerListCallback handler) {
        if (!UserSession.isSessionStored()) {
            return;
        }

        // 只处理本用户的关注列表
        boolean isOwnList = StringUtils.isEqual(UserSession.getSessionLinkId(),
                handler.request.getU_linkid());
        if (!isOwnList) {
            return;
        }

        if (handler.isFailed()) {
            return;
        }

        boolean needFetchMore = false;
        int pageTime = NumberUtils.toInt(handler.request.getUc_req_offset())
                / NumberUtils.toInt(handler.request.getUc_req_rows());

        if (handler.response != null) {
            int count = handler.response.size();
            needFetchMore = count >= ((pageTime + 1) * 50);
        }

        if (needFetchMore) {
            // 继续请求下一页
            UserConcern concern = handler.request;
            int nextOffset = NumberUtils.toInt(concern.getUc_req_offset())
                    + NumberUtils.toInt(concern.getUc_req_rows());
            concern.setUc_req_offset(String.valueOf(nextOffset));

            RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/uc",
                    concern, handler);
        } else {
            // 同步完成，更新本地关注列表
            List<UserConcern> userConcerns = handler.response;

            UserStore userStore = UserCache.userStore;

            userStore.clearConcerns(false);
            userStore.saveConcerns(userConcerns, false);

            UserConcernApi.ConcernsChangedEvent event =
                    new UserConcernApi.ConcernsChangedEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * A null intent becomes the action "null", which matches no branch, so the call only returns.
     * Each branch resets its bean's list and offset before the first request, because the bean's
     * onEvent appends every page and uses offset for the next one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? "null" : intent.getAction();

        System.out.println("onStart");
        System.out.println("action:" + action);

        if ("SysMsg".equals(action)) {

            SysMsgSync bean = sysMsgBean;
            if (bean.lastCreateTime == null) {
                // lastCreateTime is seeded only once per bean, from the newest type 1 menu
                // message, which is the type SysMsgSync stores; after that, later polls use the
                // value SysMsgSync updates. Unlike the other branches, this one runs without a
                // stored session.
                bean.lastCreateTime = MessageHelper.getValidCreateTime(DbHolder.daoSession.getMsgDao()
                        .queryBuilder()
                        .where(MsgDao.Properties.Msg_type.eq(String.valueOf(1)),
                                MsgDao.Properties.Msg_menu.eq(Boolean.valueOf(true)))
                        .orderDesc(MsgDao.Properties.Msg_create_time)
                        .unique());
            }
            if (bean.sysMsgs == null) {
                bean.sysMsgs = new ArrayList<>();
            } else {
                bean.sysMsgs.clear();
            }
            bean.offset = 0;
            SysMsgApi.fetchMessages(bean.offset, bean.pageSize, bean.lastCreateTime);
        } else if ("UmPraise".equals(action)) {

            UmPraiseSync bean = praiseBean;
            if (UserSession.isSessionStored()) {
                if (bean.comments == null) {
                    bean.comments = new ArrayList<>();
                } else {
                    bean.comments.clear();
                }
                bean.offset = 0;
                UserMsgCommentApi.fetchPraises(UserSession.getSessionLinkId(),
                        bean.offset, bean.pageSize);
            }
        } else if ("UmComment".equals(action)) {

            UmCommentSync bean = commentBean;
            if (UserSession.isSessionStored()) {
                if (bean.comments == null) {
                    bean.comments = new ArrayList<>();
                } else {
                    bean.comments.clear();
                }
                bean.offset = 0;
                UserMsgCommentApi.fetchComments(UserSession.getSessionLinkId(),
                        bean.offset, bean.pageSize);
            }
        } else if ("UmAttention".equals(action)) {

            UserMsgAttentionSync bean = attentionBean;
            if (UserSession.isSessionStored()) {
                if (bean.lastCreateTime == null) {
                    // Type 7 is the type UserMsgAttentionSync stores, limited here to the
                    // session's link id.
                    bean.lastCreateTime = MessageHelper.getValidCreateTime(DbHolder.daoSession.getMsgDao()
                            .queryBuilder()
                            .where(MsgDao.Properties.Msg_type.eq(String.valueOf(7)),
                                    MsgDao.Properties.Msg_menu.eq(Boolean.valueOf(true)),
                                    MsgDao.Properties.U_linkid.eq(UserSession.getSessionLinkId()))
                            .orderDesc(MsgDao.Properties.Msg_create_time)
                            .unique());
                }
                if (bean.userMsgs == null) {
                    bean.userMsgs = new ArrayList<>();
                } else {
                    bean.userMsgs.clear();
                }
                bean.offset = 0;
                UserMsgApi.listPushMsgs(UserSession.getSessionUserId(),
                        DateUtils.formatFullDateTime(bean.lastCreateTime), bean.offset, bean.pageSize);
            }
        } else if ("FmAttention".equals(action)) {

            MessageNotifier bean = fmAttentionBean;
            if (UserSession.isSessionStored()) {
                if (bean.lastPushTime == null) {
                    // The same seeding for fishery attention, using message type 5 and the current
                    // link id.
                    bean.lastPushTime = MessageHelper.getValidCreateTime(DbHolder.daoSession.getMsgDao()
                            .queryBuilder()
                            .where(MsgDao.Properties.Msg_type.eq(String.valueOf(5)),
                                    MsgDao.Properties.Msg_menu.eq(Boolean.valueOf(true)),
                                    MsgDao.Properties.U_linkid.eq(UserSession.getSessionLinkId()))
                            .orderDesc(MsgDao.Properties.Msg_create_time)
                            .unique());
                }
                if (bean.pendingMessages == null) {
                    bean.pendingMessages = new ArrayList<>();
                } else {
                    bean.pendingMessages.clear();
                }
                bean.offset = 0;
                UserMsgApi.listFisheryPushMsgs(UserSession.getSessionUserId(),
                        DateUtils.formatFullDateTime(bean.lastPushTime), bean.offset, bean.pageSize);
            }
        } else if ("UmBackFill".equals(action)) {

            BackFillSync bean = backFillBean;
            // Back-fill polling runs only for users of type "4".
            if (UserSession.isSessionStored()
                    && "4".equals(UserSession.getCurrentUser().getU_type())) {
                if (bean.userMsgs == null) {
                    bean.userMsgs = new ArrayList<>();
                } else {
                    bean.userMsgs.clear();
                }
                bean.offset = 0;
                UserMsgApi.loadBackFillMsgs(UserSession.getSessionUserId(),
                        bean.offset, bean.pageSize);
            }
        } else if (StringUtils.isPrefixOf("UmBackFill_Trigger", action)) {

            // 如果是定时触发回填通知，取回填项数据，并展开下一个回填计划

            String umId = intent.getStringExtra("um_id");
            int times = intent.getIntExtra("times", 1);
            int index = intent.getIntExtra("index", 0);

            BackFillSync bean = backFillBean;
            Msg msg = MessageHelper.findSystemMessage(umId);
            if (msg != null) {
                UserMsg userMsg = JsonUtils.parseObject(msg.getMsg_content(), UserMsg.class);

                // An item in state "3" gets no reminder and no next alarm, which ends its chain; a
                // missing stored message ends it too.
                if (!"3".equals(userMsg.getUm_state())) {
                    bean.showBackFillNotification(userMsg, index);

                    // times moves the chain forward: 1 schedules the next alarm 30 minutes later
                    // as 2, 2 to 5 schedule it 6 hours later as times+1, and 6 is the last
                    // reminder. Starting from times 1 at 30 minutes before the project end,
                    // reminders come at -30 min, 0, 6 h, 12 h, 18 h and 24 h.
                    switch (times) {
                        case 1:
                            AlarmScheduler.scheduleBackFill(1800,
                                    umId, 2, index);
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            AlarmScheduler.scheduleBackFill(21600,
                                    umId, times + 1, index);
                            break;
                        case 6:
                            // 最后一次提醒，更新本地回填状态
                            msg.setUm_id("0,1");
                            MessageHelper.updateMessage(msg);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else if ("UserConcern".equals(action)) {

            // ConcernNotifier's paging state is reset the same way before the first concern page
            // request.
            ConcernNotifier bean = concernBean;
            if (UserSession.isSessionStored()) {
                if (bean.concerns == null) {
                    bean.concerns = new ArrayList<>();
                } else {
                    bean.concerns.clear();
                }
                bean.offset = 0;
                UserConcernApi.fetchConcernPage(UserSession.getSessionLinkId(),
                        bean.offset, bean.pageSize);
            }
        }

        // START_REDELIVER_INTENT makes the system restart the service and deliver the last intent
        // again if the process is killed while the service runs.
        return START_REDELIVER_INTENT;
    }

}
