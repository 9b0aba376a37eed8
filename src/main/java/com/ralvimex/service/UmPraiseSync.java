/*
 * Pulls praises for the "UmPraise" poll and stores them as type 2 messages. Pages of 50 collect in
 * comments until a short page arrives. Then the session user's own praises are dropped, each
 * remaining one is saved with its um_id and filed as a menu message, and deleteComment is called
 * for every fetched entry, kept or dropped.
 */
package com.ralvimex.service;

import com.seltadex.entity.UserMsgComment;
import com.ralvimex.api.UserMsgCommentApi;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.MessageHelper;
import com.ralvimex.util.UserSession;

import de.greenrobot.dao.Msg;

import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class UmPraiseSync extends NotifierBase {

    List<UserMsgComment> comments;
    int offset = 0;
    int pageSize = 50;

    public void onEvent(UserMsgCommentApi.PraisePageCallback handler) {
        if (handler.isFailed()) {
            return;
        }

        List<UserMsgComment> result = handler.response;
        comments.addAll(result);

        // A full page asks for the next one; its reply comes back into this method with the
        // advanced offset.
        if (result.size() == pageSize) {
            offset += pageSize;
            UserMsgCommentApi.fetchPraises(UserSession.getSessionLinkId(),
                    offset, pageSize);
            return;
        }
        
        // 移除本人提交的点赞
        String sessionLinkId = UserSession.getSessionLinkId();
        // Own praises are removed before the empty check, so a batch holding only the user's own
        // praises stores nothing and posts no unread count.
        Iterator<UserMsgComment> iter = comments.iterator();
        while (iter.hasNext()) {
            UserMsgComment userMsgComment = iter.next();
            
            if (StringUtils.isEqual(sessionLinkId,
                    userMsgComment.getU_linkid())) {
                iter.remove();
                UserMsgCommentApi.deleteComment(userMsgComment.getUmc_id());
            }
        }

        if (comments.isEmpty()) {
            return;
        }

        String linkId = UserSession.getSessionLinkId();

        int len = comments.size();
        for (int i = 0; i < len; i++) {
            UserMsgComment userMsgComment = comments.get(i);

            String umcId = userMsgComment.getUmc_id();
            String umId = userMsgComment.getUm_id();

            Msg msg = MessageHelper.saveMessage(2,
                            linkId, umcId, umId,
                            DateUtils.parseDate(userMsgComment.getUmc_createtime()),
                            userMsgComment);
            MessageHelper.saveAsMenuMessage(msg, umId);

            // deleteComment runs only after the praise has been saved locally.
            UserMsgCommentApi.deleteComment(userMsgComment.getUmc_id());
        }

        MessageHelper.postUnreadCount();
    }
}
