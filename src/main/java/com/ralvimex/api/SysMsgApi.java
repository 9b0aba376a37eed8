/*
 * Requests system messages from /app/sm and defines the callback and count types that carry the
 * replies. fetchMessages sends the page, the row count and a last-modified time formatted by
 * DateUtils, all as strings.
 */
package com.ralvimex.api;

import com.ralvimex.network.ApiClient;
import com.seltadex.entity.SysMsg;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.util.RequestManager;

import de.greenrobot.dao.Msg;

import java.util.Date;
import java.util.List;

public final class SysMsgApi {
    public static UnreadCount createUnreadCount(boolean local, long count) {
        UnreadCount s = new UnreadCount();
        s.local = local;
        s.count = count;
        return s;
    }

    public static void fetchMessages(int page, int rows, Date lastTime) {
        SysMsg sysMsg = new SysMsg();
        sysMsg.setSm_req_type("1");
        // The page argument goes into the offset field unchanged, so the caller decides whether it
        // is a page number or a row offset.
        sysMsg.setSm_req_offset(String.valueOf(page));
        sysMsg.setSm_req_rows(String.valueOf(rows));
        sysMsg.setSm_lastmodifytime(DateUtils.formatFullDateTime(lastTime));
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/sm", sysMsg, new SysMsgListCallback());
    }

    public static final class MsgCallback extends RequestCallback<Msg, Msg> {
    }


    public static final class SysMsgListCallback extends RequestCallback<SysMsg, List<SysMsg>> {
    }

    public static final class UnreadCount {
        public boolean local = true;
        public long count = 0L;
    }
}
