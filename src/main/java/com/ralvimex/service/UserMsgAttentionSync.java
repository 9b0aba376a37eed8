/*
 * Stores pushed messages for the "UmAttention" poll as type 7 messages. PollingService seeds
 * lastCreateTime and resets the list and offset. onEvent then pages through results requested from
 * lastCreateTime, drops messages posted by the session user, and saves the rest keyed by um_id
 * with their push start time. It also moves lastCreateTime to the first saved message.
 */
package com.ralvimex.service;

import com.seltadex.entity.UserMsg;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.MessageHelper;
import com.ralvimex.util.UserSession;

import de.greenrobot.dao.Msg;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class UserMsgAttentionSync extends NotifierBase {

    Date lastCreateTime;

    List<UserMsg> userMsgs;
    int offset = 0;
    int pageSize = 50;

    public void onEvent(UserMsgApi.PushMsgHandler handler) {
        if (handler.isFailed()) {
            return;
        }

        List<UserMsg> result = handler.response;
        userMsgs.addAll(result);

        // A full page asks for the next one with the same lastCreateTime; its reply comes back
        // into this method.
        if (result.size() == pageSize) {
            offset += pageSize;
            UserMsgApi.listPushMsgs(UserSession.getSessionUserId(),
                    DateUtils.formatFullDateTime(lastCreateTime), offset, pageSize);
            return;
        }

        // The empty check runs before the own-message filter, so a batch of only the user's own
        // messages still reaches postUnreadCount with nothing saved.
        if (userMsgs.isEmpty()) {
            return;
        }
        
        // 剔除本人发布的消息
        String sessionLinkId = UserSession.getSessionLinkId();
        Iterator<UserMsg> iter = userMsgs.iterator();
        while (iter.hasNext()) {
            UserMsg userMsg = iter.next();
            
            if (StringUtils.isEqual(sessionLinkId,
                    userMsg.getU_linkid())) {
                iter.remove();
            }
        }

        String linkId = UserSession.getSessionLinkId();

        int len = userMsgs.size();
        for (int i = 0; i < len; i++) {
            UserMsg userMsg = userMsgs.get(i);

            Msg msg = MessageHelper.saveMessageWithoutUmId(
                            7,
                            linkId, userMsg.getUm_id(),
                            DateUtils.parseDate(userMsg.getUm_pushstarttime()),
                            userMsg);

            if (i == 0) {
                // first msg as news info
                MessageHelper.setAsLatestMenu(msg);
                // The next poll's listPushMsgs request starts from this time.
                lastCreateTime = msg.getMsg_create_time();
            }
        }

        MessageHelper.postUnreadCount();
    }
}
