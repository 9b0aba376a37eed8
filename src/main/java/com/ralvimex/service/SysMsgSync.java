/*
 * Collects new system messages for the "SysMsg" poll, stores them as type 1 messages and shows one
 * notification for the batch. PollingService seeds lastCreateTime and resets sysMsgs and offset
 * before requesting the first page. onEvent keeps requesting pages while they come back full, and
 * processes everything after a short page.
 */
package com.ralvimex.service;

import android.app.PendingIntent;
import android.content.Intent;

import com.seltadex.entity.SysMsg;
import com.ralvimex.api.SysMsgApi;
import com.ralvimex.fishingapp.HomeActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.notification.NotificationBuilder;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.util.MessageHelper;

import de.greenrobot.dao.Msg;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.EBean;

@EBean
public class SysMsgSync extends NotifierBase {

    Date lastCreateTime;

    List<SysMsg> sysMsgs;
    int offset = 0;
    int pageSize = 50;

    public void onEvent(SysMsgApi.SysMsgListCallback handler) {
        if (handler.isFailed()) {
            return;
        }

        List<SysMsg> result = handler.response;
        sysMsgs.addAll(result);

        // A full page asks for the next one; its reply comes back into this method with the
        // advanced offset.
        if (result.size() == pageSize) {
            offset += pageSize;
            SysMsgApi.fetchMessages(offset, pageSize, lastCreateTime);
            return;
        }

        if (sysMsgs.isEmpty()) {
            return;
        }

        int len = sysMsgs.size();
        for (int i = 0; i < len; i++) {
            SysMsg sysMsg = sysMsgs.get(i);

            Msg msg = MessageHelper.saveMessageWithoutUmId(
                    1, "null", sysMsg.getSm_id(),
                    DateUtils.parseDate(sysMsg.getSm_lastmodifytime()), sysMsg);

            if (i == 0) {
                // first msg as news info
                MessageHelper.setAsLatestMenu(msg);
                // The first item's create time becomes the starting point passed to fetchMessages
                // on the next poll.
                lastCreateTime = msg.getMsg_create_time();

                Intent intent = HomeActivity_.intent(context).get();

                int reqCode = UUID.randomUUID().hashCode();
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        reqCode, intent, 0);

                NotificationBuilder builder = new NotificationBuilder(
                        context);
                builder.smallIcon = R.drawable.notification;
                builder.largeIcon = largeIcon;
                builder.ticker = "系统消息（" + len + "条）";
                builder.title = sysMsg.getSm_title();
                builder.contentText = sysMsg.getSm_desc();
                builder.contentIntent = pendingIntent;

                // The fixed id 100 makes each batch replace the previous system notification, and
                // the ticker shows len, the size of the whole batch.
                notifyMessage(100, builder.build());
            }
        }

        MessageHelper.postUnreadCount();
    }
}
