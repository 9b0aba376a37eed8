/*
 * Handles the item choice in the unfollow confirmation alert. Only position 0 acts: it disables
 * the row's unfocus button and posts a request carrying just the concern id and a fixed request
 * type to the "/service/uc" path.
 */
package com.ralvimex.mine;

import com.ralvimex.network.ApiClient;
import com.bigkoo.alertview.OnItemClickListener;
import com.seltadex.entity.UserConcern;
import com.ralvimex.api.UserConcernApi;
import com.ralvimex.util.RequestManager;

final class UnfocusConfirmListener implements OnItemClickListener
{
	final UserConcernItem item;

	UnfocusConfirmListener (UserConcernItem item)
	{
		this.item = item;
	}

	public final void onItemClick (Object o, int position)
	{
		if(position == 0)
		{
			item.unfocusButton.setClickable(false);
			String cId = item.userConcern.getUc_id();
			item.unfocusButton.setClickable(false);
			UserConcern userConcern = new UserConcern();
			userConcern.setUc_req_type("4");
			userConcern.setUc_id(cId);
			// The button stays disabled unless UserConcernItem.onEvent receives a failed
			// UnfollowCallback and re-enables it.
			RequestManager.postJsonWithCallback(ApiClient.HOST + "/service/uc", userConcern, new UserConcernApi.UnfollowCallback());
		}
	}
}
