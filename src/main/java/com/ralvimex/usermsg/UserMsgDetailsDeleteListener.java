/*
 * Handles the delete-confirmation dialog. On position 0 it builds a UserMsg with request type "9",
 * the activity's umId and the session user id, then posts it as JSON to the /fishapp/um endpoint
 * with a UserMsgDeleteHandler. That handler type is what UserMsgDetailsActivity receives as the
 * delete event.
 */
package com.ralvimex.usermsg;

import com.ralvimex.network.ApiClient;
import com.bigkoo.alertview.OnItemClickListener;
import com.seltadex.entity.UserMsg;
import com.ralvimex.api.UserMsgApi.UserMsgDeleteHandler;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserSession;

final class UserMsgDetailsDeleteListener implements OnItemClickListener {
	final UserMsgDetailsActivity detailsActivity;

	UserMsgDetailsDeleteListener(UserMsgDetailsActivity activity) {
		detailsActivity = activity;
	}

	@Override
	public final void onItemClick(Object obj, int i) {
		// Index 0 is the dialog's single "确定" button; every other index sends nothing.
		if (i == 0) {
			String userId = UserSession.getSessionUserId();
			String umId = detailsActivity.umId;
			
			UserMsg delUserMsg = new UserMsg();
			delUserMsg.setUm_req_type("9");
			delUserMsg.setUm_id(umId);
			delUserMsg.setU_id(userId);
			RequestManager.postJsonWithCallback(ApiClient.HOST + "/fishapp/um", delUserMsg, new UserMsgDeleteHandler());
		}
	}
}
