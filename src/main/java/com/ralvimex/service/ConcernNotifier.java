/*
 * Collects pages of the current user's follow records and, once the last page arrives, turns them
 * into stored messages and a single system notification. Each page reply reaches onEvent. A full
 * page of exactly pageSize records advances offset and requests the next page. A shorter page ends
 * paging: records whose linked id equals the session's own id are removed and only marked seen,
 * the rest are saved as messages, the first one raises the notification, and every one is marked
 * seen. The concerns list and offset carry over from one reply to the next.
 */
package com.ralvimex.service;

import com.ralvimex.network.ApiClient;
import android.app.PendingIntent;
import android.content.Intent;

import com.seltadex.entity.UserConcern;
import com.ralvimex.api.UserConcernApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.notification.NotificationBuilder;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.mine.UserConcernActivity_;
import com.ralvimex.util.MessageHelper;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserSession;

import de.greenrobot.dao.Msg;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.EBean;

@EBean
public class ConcernNotifier extends NotifierBase {

    /**
     * Accumulates the records of every page received so far. It is filtered and read only after
     * the last page arrives.
     */
    List<UserConcern> concerns;

    /**
     * Row offset of the next page to request. It grows by pageSize after each full page, so after
     * two full pages it is 100.
     */
    int offset = 0;
    /**
     * A reply holding exactly this many records counts as a full page, meaning more may follow.
     */
    int pageSize = 50;

    /**
     * Posts a request of type "5" for this record's id; the reply goes to ConcernReadCallback.
     */
    private static void markConcernSeen(UserConcern concern) {

        String id = concern.getUc_id();
        UserConcern uc = new UserConcern();
        uc.setUc_req_type("5");
        uc.setUc_id(id);
        String url = ApiClient.HOST + "/app/uc";
        RequestManager.postJsonWithCallback(url, uc, new UserConcernApi.ConcernReadCallback());
    }

    public void onEvent(UserConcernApi.ConcernPageCallback event) {
        // Failed replies are dropped without changing offset or concerns, so paging simply stops.
        if (!event.isFailed()) {
            List<UserConcern> list = event.response;
            concerns.addAll(list);
            // A page shorter than pageSize, including an empty one, is the last. For example,
            // pages of 50 and then 12 records leave 62 gathered and stop paging.
            if (list.size() != pageSize) {

                // filter self
                String sess_id = UserSession.getSessionLinkId();
                // Uses the iterator's remove so that records can be dropped while the list is
                // being walked without a ConcurrentModificationException.
                Iterator<UserConcern> ite = concerns.iterator();
                while (ite.hasNext()) {
                    UserConcern concern = ite.next();
                    if (StringUtils.isEqual(sess_id, concern.getU_linkid())) {
                        ite.remove();
                        // Own records are still marked seen, although no message or notification
                        // is made for them.
                        markConcernSeen(concern);
                    }
                }
                // Every page gathered so far is notified, also when the last page is empty.
                if (!concerns.isEmpty()) {
                    String local_id = UserSession.getSessionLinkId();
                    // The count is taken after own records were removed, so it counts only other
                    // users. With 3 left, the ticker says 3 people followed you.
                    int total_count = concerns.size();
                    for (int i = 0; i < total_count; i++) {
                        UserConcern concern = concerns.get(i);
                        // Each remaining record is saved as a message keyed by its uc_id, and its
                        // creation time string is parsed into a date.
                        Msg msg = MessageHelper.saveMessageWithoutUmId(4, local_id,
                                concern.getUc_id(), DateUtils.parseDate(concern.getUc_createtime()),
                                concern);
                        // Only the first record sets the latest menu entry and raises the
                        // notification, so one notification covers the whole batch.
                        if (i == 0) {

                            MessageHelper.setAsLatestMenu(msg);
                            String id = UserSession.getSessionLinkId();
                            Intent activityIntent = UserConcernActivity_.intent(context).userId(id).type("2")
                                    .get();
                            // A random request code keeps this PendingIntent distinct from earlier
                            // ones, which Android would otherwise match and reuse.
                            int request_code = UUID.randomUUID().hashCode();
                            PendingIntent concernIntent = PendingIntent.getActivity(context,
                                    request_code, activityIntent, 0);

                            NotificationBuilder nb = new NotificationBuilder(context);
                            nb.smallIcon = R.drawable.notification;
                            nb.largeIcon = largeIcon;
                            nb.ticker = "有" + total_count + "个人关注了你";
                            nb.title = "关注提醒";
                            // With one follower the text is the name followed by "关注了你". With
                            // three followers "等3个人" is inserted between the name and "关注了你".
                            nb.contentText = concern.getU_name()
                                    + (total_count > 1 ? ("等" + total_count + "个人") : "")
                                    + "关注了你";
                            nb.contentIntent = concernIntent;

                            notifyMessage(104, nb.build());
                        }

                        markConcernSeen(concern);
                    }

                    // Posts the unread count once, after the whole batch has been saved, rather
                    // than once for each message.
                    MessageHelper.postUnreadCount();
                }
            } else {
                // Offset is advanced before the request, so the next reply holds the rows after
                // those already gathered.
                offset += pageSize;
                UserConcernApi.fetchConcernPage(UserSession.getSessionLinkId(), offset, pageSize);
            }
        }
    }
}
