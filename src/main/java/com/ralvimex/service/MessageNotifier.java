/*
 * Handles each reply of a fishery push-message fetch. Full pages trigger the next request at a
 * larger offset, and all replies collect in pendingMessages until a shorter page arrives. The
 * user's own messages are then dropped, the rest are saved, and one notification naming up to
 * three senders is posted. lastPushTime is taken from the first saved message and is sent with
 * later page requests.
 */
package com.ralvimex.service;

import android.app.PendingIntent;
import android.content.Intent;

import com.seltadex.entity.UserMsg;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishery.FisheryMsgActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.notification.NotificationBuilder;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.MessageHelper;
import com.ralvimex.util.UserSession;

import de.greenrobot.dao.Msg;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.EBean;

@EBean
public class MessageNotifier extends NotifierBase{

	int offset = 0;
	int pageSize = 50;

	Date lastPushTime;
	List<UserMsg> pendingMessages;

	public void onEvent(UserMsgApi.FisheryPushHandler event) {
		
		if(event.isFailed()) {
			return;
		}
		
		List<UserMsg> batch = event.response;
		this.pendingMessages.addAll(batch);
		
		// 一次请求的数据大小等于分页大小，意味着可能还有新消息未拉取，继续请求
		if (batch.size() == this.pageSize) {
			this.offset += this.pageSize;
			UserMsgApi.listFisheryPushMsgs(UserSession.getSessionUserId(),
					DateUtils.formatFullDateTime(this.lastPushTime),
					this.offset, this.pageSize);
			return;
		}
		
		// Nothing new in any page.
		if (this.pendingMessages.isEmpty()) {
			return;
		}
		
		// 有新的未读消息
		String userId = UserSession.getSessionLinkId();

		// Messages whose link id matches the session user's are removed, so only other users'
		// posts are saved and named.
		Iterator<UserMsg> iterator = this.pendingMessages.iterator();
		while (iterator.hasNext()) {
			UserMsg msg = iterator.next();
			if (StringUtils.isEqual(userId, msg.getU_linkid())) {
				iterator.remove();
			}
		}
		
		String menuUserId = UserSession.getSessionLinkId();

		int len = this.pendingMessages.size();

		String authorIds = "";

		int count = 0;
		StringBuilder senderBuilder = new StringBuilder();
		
		for(int i = 0; i < len; i++) {

			UserMsg msg = this.pendingMessages.get(i);

			Msg savedMsg = MessageHelper.saveMessageWithoutUmId(
					5, menuUserId,
					msg.getUm_id(), DateUtils.parseDate(msg.getUm_pushstarttime()), msg);
			
			// The first remaining message becomes the latest menu entry, and its creation time
			// becomes lastPushTime.
			if (i == 0) {
				MessageHelper.setAsLatestMenu(savedMsg);
				this.lastPushTime = savedMsg.getMsg_create_time();
			}

			// After three distinct senders the loop still saves every message but adds no more
			// names.
			if (count >= 3) {
				continue;
			}

			String linkId = msg.getU_linkid();
			// authorIds holds the comma-prefixed link ids already named, such as ",a,b"; a name is
			// added only if its link id is not found in that string.
			if (!authorIds.contains(linkId)) {

				senderBuilder.append(msg.getU_name());
				senderBuilder.append(",");

				count++;
				authorIds = authorIds.concat(",").concat(linkId);
			}
		}

		if (len > 0) {
			int length = senderBuilder.length();
			// Drops the trailing comma, so "A,B,C," becomes "A,B,C".
			if (length > 0) {
				senderBuilder.delete(length - 1, length);
			}

			// The suffix depends on the message count, not the sender count, so two posts by one
			// sender still get it.
			if (len >= 2) {
				senderBuilder.append("等");
			}

			senderBuilder
					.append("发布了新的渔讯");

			String contentText = senderBuilder.toString();

			// 显示通知
			Intent buildIntent = FisheryMsgActivity_
					.intent(context).title("渔讯提醒")
					.fromNotification().msgType("5").get();

			// A random request code keeps this PendingIntent from matching an earlier one built
			// from an equal intent.
			int requestCode = UUID.randomUUID().hashCode();
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					requestCode, buildIntent, 0);

			NotificationBuilder builder = new NotificationBuilder(context);

			builder.smallIcon = R.drawable.notification;
			builder.largeIcon = this.largeIcon;
			builder.ticker = "有新的渔讯提醒消息（" + len + "条）";
			builder.title = "渔讯提醒";
			builder.contentText = contentText;
			builder.contentIntent = contentIntent;
			// Id 105 is fixed, so each batch takes the place of the previous notification of this
			// kind.
			notifyMessage(105, builder.build());
		}
		
		// Also reached when filtering left no messages, so the unread count is posted even without
		// a notification.
		MessageHelper.postUnreadCount();
	}

	
}
