/*
 * Static greenDAO helpers over the local Msg table: upserting messages by msg id, paging chat and
 * menu lists, counting unread rows and posting results on EventBus. Msg_state "1" is set on newly
 * inserted rows and is what postUnreadCount counts; "3" hides a row from listMenuMessages.
 * Msg_menu flags the row a list menu shows for a type, and saveAsMenuMessage and setAsLatestMenu
 * move that flag between rows. cancelUmBackFill also resets um ids and cancels per-message
 * AlarmManager alarms.
 */
package com.ralvimex.util;

import android.app.PendingIntent;
import android.content.Intent;

import com.seltadex.entity.User;
import com.seltadex.entity.UserMsg;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.SysMsgApi;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.service.AlarmScheduler;
import com.ralvimex.service.PollingService_;

import de.greenrobot.dao.Msg;
import de.greenrobot.dao.MsgDao;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MessageHelper {

    /**
     * Upserts by msgId: a new row gets the id, um id, link id, type and Msg_menu false; an
     * existing row keeps those fields and only its JSON content and create time are replaced, so a
     * different type or link id passed for a known msgId is ignored.
     */
    public static <T> Msg saveMessage(int type, String t_linkid, String msgId, String msgUmId, Date msgCreateTime, T msgContent) {

        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        Msg msg = msgDao
                .queryBuilder()
                .where(MsgDao.Properties.Msg_id.eq(msgId))
                .unique();

        if (msg == null) {
            msg = new Msg();
            msg.setMsg_id(msgId);
            msg.setUm_id(msgUmId);
            msg.setU_linkid(t_linkid);
            msg.setMsg_menu(false);
            msg.setMsg_type(String.valueOf(type));
        }

        msg.setMsg_content(JsonUtils.toJson(msgContent));
        msg.setMsg_create_time(msgCreateTime);

        // Id is null only for a row built just above, so only new messages start in state 1; an
        // update leaves any existing state as it was.
        if (msg.getId() == null) {
            msg.setMsg_state("1");
            msgDao.insert(msg);
        } else {
            msgDao.update(msg);
        }

        return msg;
    }

    public static <T> Msg saveMessageWithoutUmId(int type, String t_linkid, String msgId, Date msgCreateTime, T msgContent) {
        // Stores an empty um id, which cancelUmBackFill later replaces with "0,0".
        return saveMessage(type, t_linkid, msgId, "", msgCreateTime, msgContent);
    }

    public static Msg findSystemMessage(String msgId) {

        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        // Returns the type 6 row with this msg id, or null if there is none.
        Msg msg = msgDao
                .queryBuilder()
                .where(MsgDao.Properties.Msg_type.eq(String.valueOf(6)), MsgDao.Properties.Msg_id.eq(msgId))
                .unique();

        return msg;
    }

    /**
     * Returns the message's create time when it is at most 3 days old, otherwise the time three
     * days ago; a null msg also gives three days ago. E.g. a message from 2 days back returns its
     * own time, one from 5 days back returns now minus 3 days.
     */
    public static Date getValidCreateTime(Msg msg) {

        Date createTime = null;
        if (msg != null) {
            Date now = DateUtils.now();
            createTime = msg.getMsg_create_time();
            if (DateUtils.daysBetween(createTime, now) <= 3)
                return createTime;
        }
        createTime = DateUtils.threeDaysAgo();
        return createTime;
    }

    public static List<Msg> listMenuMessages(List<String> linkIds, int offset, int limit) {

        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        // Pages the menu rows that are not hidden and belong to any of linkIds, newest first.
        List<Msg> messages = msgDao
                .queryBuilder()
                .where(MsgDao.Properties.Msg_state.notEq("3"),
                        MsgDao.Properties.Msg_menu.eq(true), MsgDao.Properties.U_linkid.in(linkIds))
                .limit(limit)
                .offset(offset)
                .orderDesc(MsgDao.Properties.Msg_create_time)
                .list();

        return messages;
    }

    public static void postUnreadCount() {

        // The literal text "null" is matched as a link id value alongside the session's link id,
        // which is added only when a session is stored.
        List<String> linkIds = new ArrayList<>();
        linkIds.add("null");
        if (UserSession.isSessionStored())
            linkIds.add(UserSession.getSessionLinkId());

        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        long count = msgDao
                .queryBuilder()
                .where(MsgDao.Properties.U_linkid.in(linkIds),
                        MsgDao.Properties.Msg_state.eq("1"))
                .count();

        // The true flag marks this as the locally counted total, set apart from the false counts
        // posted from the Rong IM listeners.
        SysMsgApi.UnreadCount unreadCount = SysMsgApi.createUnreadCount(true, count);
        EventBus.getDefault().post(unreadCount);
    }

    /***************************************************************************/
    /* 外部方法
    /***************************************************************************/

    public static void saveAsMenuMessage(Msg message, String umId) {

        // Makes message the menu row for its type and um id when none exists or when it is
        // strictly newer than the current one, clearing the old row's flag; otherwise it is saved
        // without the flag. E.g. current menu row at 10:00, message at 10:05: the old row is set
        // to false and the new one saved as menu; a message at 09:55 or exactly 10:00 leaves the
        // old row as menu. Unlike setAsLatestMenu this matches on um id, not link id.
        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        Msg menuMsg = msgDao
                .queryBuilder()
                .where(MsgDao.Properties.Msg_type.eq(message.getMsg_type()),
                        MsgDao.Properties.Msg_menu.eq(true),
                        MsgDao.Properties.Um_id.eq(umId))
                .orderDesc(MsgDao.Properties.Msg_create_time)
                .unique();

        if (menuMsg == null)
            message.setMsg_menu(true);
        else {

            Date createTime1 = message.getMsg_create_time();
            Date createTime2 = menuMsg.getMsg_create_time();
            if (createTime1.after(createTime2)) {
                menuMsg.setMsg_menu(false);
                msgDao.update(menuMsg);

                message.setMsg_menu(true);
            }
        }

        if (message.getId() == null)
            msgDao.insert(message);
        else
            msgDao.update(message);
    }

    /**
     * Loads a page of type 6 rows for linkId, newest first, parses each JSON content into a
     * UserMsg and posts the list on an AuthorMsgsHandler.
     */
    public static void postUserMessageList(String linkId, int offset, int limit) {

        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        List<Msg> messages = msgDao.queryBuilder()
                .where(MsgDao.Properties.Msg_type.eq("6"),
                        MsgDao.Properties.U_linkid.eq(linkId))
                .limit(limit)
                .offset(offset)
                .orderDesc(MsgDao.Properties.Msg_create_time)
                .list();

        List<UserMsg> userMessages = new ArrayList<>();
        for (Msg message : messages) {

            UserMsg userMessage = JsonUtils.parseObject(message.getMsg_content(), UserMsg.class);

            // Author fields are taken from the logged-in user, overwriting whatever the stored
            // JSON held.
            User currentUser = UserSession.getCurrentUser();
            userMessage.setU_icon(currentUser.getU_icon());
            userMessage.setU_linkid(currentUser.getU_linkid());
            userMessage.setU_name(currentUser.getU_name());
            userMessage.setU_type(currentUser.getU_type());
            userMessage.setU_total_star(currentUser.getU_total_star());

            userMessages.add(userMessage);
        }

        RequestCallback userLinkHandler = new UserMsgApi.AuthorMsgsHandler();
        userLinkHandler.response = userMessages;
        EventBus.getDefault().post(userLinkHandler);
    }

    public static void postChatMessageList(String type, String otherId, int offset, int limit) {

        // A missing type or other id still posts a handler, with no response set, so subscribers
        // always get a reply.
        if (type == null || otherId == null) {
            UserMsgApi.StoredMsgListHandler userAltListHandler = new UserMsgApi.StoredMsgListHandler();
            EventBus.getDefault().post(userAltListHandler);
            return;
        }

        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        List<Msg> messages = msgDao
                .queryBuilder()
                .where(MsgDao.Properties.Msg_type.eq(type), MsgDao.Properties.U_linkid.eq(otherId))
                .limit(limit)
                .offset(offset)
                .orderDesc(MsgDao.Properties.Msg_create_time)
                .list();

        List<UserMsg> userMessages = new ArrayList<>();
        for (Msg message : messages) {
            String content = message.getMsg_content();
            // Parsed as stored; no author fields are filled in here, unlike postUserMessageList.
            UserMsg userMessage = JsonUtils.parseObject(content, UserMsg.class);
            userMessages.add(userMessage);
        }

        RequestCallback userAltListHandler = new UserMsgApi.StoredMsgListHandler();
        userAltListHandler.response = userMessages;
        EventBus.getDefault().post(userAltListHandler);
    }

    public static void deleteMessages(List<Msg> messages) {

        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        // Deletes all given rows in one transaction.
        msgDao.deleteInTx(messages);
    }

    public static void updateMessage(Msg message) {
        DbHolder.daoSession.getMsgDao().update(message);
    }

    /**
     * Called when the polling service starts: resets this link id's back-fill flags and alarms, so
     * that the next back-fill sync arms the reminders again.
     */
    public static void initForLinkId(String u_linkid) {
        cancelUmBackFill(u_linkid);
    }

    /**
     * For every type 6 row of this link id, resets the first part of its um id to 0, keeps the
     * second part and cancels that message's alarm. E.g. "3,7" becomes "0,7" and an empty um id
     * becomes "0,0"; a value with no comma throws ArrayIndexOutOfBoundsException at the split.
     */
    public static void cancelUmBackFill(String u_linkid) {

        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        List<Msg> messages = msgDao
                .queryBuilder()
                .where(MsgDao.Properties.Msg_type.eq(String.valueOf(6)),
                        MsgDao.Properties.U_linkid.eq(u_linkid))
                .list();

        for (Msg message : messages) {

            String umId = message.getUm_id();
            if (StringUtils.isEmpty(umId))
                umId = "0,0";
            String msgUmId = "0,"+ umId.split(",")[1];
            message.setUm_id(msgUmId);
            msgDao.update(message);

            // The action carries the msg id and PendingIntent matching compares the intent's
            // action, so the cancel reaches only this message's alarm even though every request
            // code is 0.
            String action = "UmBackFill_Trigger_" + message.getMsg_id();
            Intent intent1 = PollingService_
                    .builder(AlarmScheduler.appContext)
                    .action(action)
                    .get();
            PendingIntent pi = PendingIntent.getService(AlarmScheduler.appContext, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmScheduler.alarmManager.cancel(pi);
        }
    }

    public static void setAsLatestMenu(Msg msg) {

        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        // Clears the current menu row for this type without comparing times, so msg becomes the
        // menu entry even if it is older. Each link id keeps its own menu row per type.
        Msg menuMsg = msgDao
                .queryBuilder()
                .where(MsgDao.Properties.Msg_type.eq(msg.getMsg_type()),
                        MsgDao.Properties.Msg_menu.eq(true),
                        MsgDao.Properties.U_linkid.eq(msg.getU_linkid()))
                .orderDesc(MsgDao.Properties.Msg_create_time)
                .unique();

        if (menuMsg != null) {
            menuMsg.setMsg_menu(false);
            msgDao.update(menuMsg);
        }

        msg.setMsg_menu(true);

        if (msg.getId() == null)
            msgDao.insert(msg);
        else
            msgDao.update(msg);
    }

    /**
     * Clears one conversation: of all rows with this message's type and link id, the menu row is
     * kept but hidden so the menu list skips it, and every other row is deleted.
     */
    public static void removeMessagesOfType(Msg message) {

        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        List<Msg> messages = msgDao
                .queryBuilder()
                .where(MsgDao.Properties.Msg_type.eq(message.getMsg_type()),
                        MsgDao.Properties.U_linkid.eq(message.getU_linkid()))
                .list();

        for (Msg msg : messages) {
            if (msg.getMsg_menu())
                markAsHidden(msg);
            else
                deleteMessage(msg);
        }
    }

    /***************************************************************************/
    /* 本类的内部调用
    /***************************************************************************/

    public static void deleteMessage(Msg msg) {

        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        msgDao.delete(msg);
    }

    public static void markAsHidden(Msg msg) {

        MsgDao msgDao = DbHolder.daoSession.getMsgDao();

        // The row stays in the table; only listMenuMessages filters state 3 out.
        msg.setMsg_state("3");
        msgDao.update(msg);
    }
}
