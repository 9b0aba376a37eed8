/*
 * Turns the back-fill items fetched for the session user into stored type 6 messages and timed
 * reminders. PollingService resets userMsgs and offset and sends the first page request. Each full
 * page of 50 makes onEvent ask for the next page, and a short page ends paging so the whole batch
 * is processed. An item that is still open and no more than a day past its project end gets a
 * notification now, a one-shot alarm, or both; PollingService handles the later firings through
 * showBackFillNotification.
 */
package com.ralvimex.service;

import android.app.PendingIntent;
import android.content.Intent;

import com.seltadex.entity.UserMsg;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.notification.NotificationBuilder;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.usermsg.manage.FisheryMsgEditActivity_;
import com.ralvimex.util.JsonUtils;
import com.ralvimex.util.MessageHelper;
import com.ralvimex.util.UserSession;

import de.greenrobot.dao.Msg;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.EBean;

@EBean
public class BackFillSync extends NotifierBase {

    List<UserMsg> userMsgs;
    int offset = 0;
    int pageSize = 50;

    /**
     * A random request code keeps each notification's PendingIntent separate. With a fixed code,
     * FLAG_UPDATE_CURRENT would overwrite the item JSON of earlier notifications, because extras
     * are not part of PendingIntent matching. The id 106000 + index lets a later reminder for the
     * same index replace the one on screen.
     */
    final void showBackFillNotification(UserMsg userMsg, int index) {
        Intent intent = FisheryMsgEditActivity_.intent(context)
                .userMsgJson(JsonUtils.toJson(userMsg)).get();
        int reqCode = UUID.randomUUID().hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationBuilder builder = new NotificationBuilder(
                context);
        builder.smallIcon = R.drawable.notification;
        builder.largeIcon = largeIcon;
        builder.ticker = "有渔讯需要回填";
        builder.title = "回填提醒";
        builder.contentText = userMsg.getUm_content();
        builder.contentIntent = pendingIntent;

        notifyMessage(106000 + index,
                builder.build());
    }

    /**
     * After a successful update, refreshes the stored copy of the item, found by um_id, unless its
     * state is "3". Nothing happens when no stored message exists.
     */
    public void onEvent(UserMsgApi.StockUpdateRequest handler) {
        if (handler.isFailed()) {
            return;
        }

        UserMsg match = handler.request;
        Msg msg = MessageHelper.findSystemMessage(match.getUm_id());

        if (msg != null) {
            UserMsg local = JsonUtils.parseObject(msg.getMsg_content(),
                    UserMsg.class);
            
            if (!"3".equals(local.getUm_state())) {
                msg.setMsg_content(JsonUtils.toJson(handler.applyStockFields(local)));
                MessageHelper.updateMessage(msg);
            }
        }
    }
    
    public void onEvent(UserMsgApi.BackFillHandler handler) {
        if (handler.isFailed()) {
            return;
        }

        List<UserMsg> result = handler.response;
        userMsgs.addAll(result);

        // A full page means more may follow. The reply to the next request comes back into this
        // method, so the batch is processed only after a page shorter than 50, including an empty
        // one.
        if (result.size() == pageSize) {
            offset += pageSize;
            UserMsgApi.loadBackFillMsgs(UserSession.getSessionUserId(),
                    offset, pageSize);
            return;
        }

        if (userMsgs.isEmpty()) {
            return;
        }
        
        // 剔除项目类型为 1 的回填数据
        Iterator<UserMsg> iter = userMsgs.iterator();
        while (iter.hasNext()) {
            UserMsg userMsg = iter.next();
            
            if ("1".equals(userMsg.getUm_project())) {
                iter.remove();
            }
        }

        String linkId = UserSession.getSessionLinkId();
        int len = userMsgs.size();

        for (int i = 0; i < len; i++) {
            UserMsg userMsg = userMsgs.get(i);
            String umId = userMsg.getUm_id();

            Msg msg = MessageHelper.saveMessageWithoutUmId(6,
                            linkId, umId,
                            DateUtils.parseDate(userMsg.getUm_createtime()),
                            userMsg);

            if (i == 0) {
                // first msg as news info
                MessageHelper.setAsLatestMenu(msg);
            }

            // 根据回填状态设置提醒，格式为 "回填,回执"
            String backStatus = msg.getUm_id();
            if (StringUtils.isEmpty(backStatus)) {
                backStatus = "0,0";
            }
            String[] states = backStatus.split(",");
            boolean isFilled = !"0".equals(states[0]);
            boolean isReceipted = !"0".equals(states[1]);

            long stopTime = DateUtils.parseDate(userMsg.getUm_projectendtime())
                    .getTime();
            // remainder is now minus the project end time, in ms: it is negative before the end
            // and positive after it.
            long remainder = DateUtils.now().getTime() - stopTime;

            if (remainder < 86400000L && !isFilled && !isReceipted) {
                // 按距项目结束的时间段决定是否立即提醒、下次提醒的延时和次数
                long delay;
                int times;
                // Example: with the end 2 h away, remainder is -7,200,000, so nothing is shown now
                // and delay is 5,400,000 ms, firing 30 minutes before the end with times 1. With
                // the end 3 h past, remainder is 10,800,000, so a notification shows now and the
                // alarm fires at the 6 h mark with times 3.
                if (remainder < -1800000L) {
                    delay = -remainder - 1800000L;
                    times = 1;
                } else if (remainder >= -1800000L && remainder < 1800000L) {
                    showBackFillNotification(userMsg, i);
                    delay = 1800000L - remainder;
                    times = 2;
                } else if (remainder >= 1800000L && remainder < 21600000L) {
                    showBackFillNotification(userMsg, i);
                    delay = 21600000L - remainder;
                    times = 3;
                } else if (remainder >= 21600000L && remainder < 43200000L) {
                    showBackFillNotification(userMsg, i);
                    delay = 43200000L - remainder;
                    times = 4;
                } else if (remainder >= 43200000L && remainder < 64800000L) {
                    showBackFillNotification(userMsg, i);
                    delay = 64800000L - remainder;
                    times = 5;
                } else if (remainder >= 64800000L && remainder < 86400000L) {
                    showBackFillNotification(userMsg, i);
                    delay = 86400000L - remainder;
                    times = 6;
                } else {
                    times = 1;
                    delay = 0L;
                }

                // delay is passed in seconds. times picks the next step in PollingService's
                // trigger branch, and index keeps later reminders on this item's notification id.
                AlarmScheduler.scheduleBackFill((int) (delay / 1000L), umId, times, i);
                // Setting the first flag makes the stored status fail the !isFilled check above,
                // so a status read back as "1,0" schedules no second chain.
                msg.setUm_id("1,0");
                MessageHelper.updateMessage(msg);
            }
        }

        MessageHelper.postUnreadCount();
    }
}
