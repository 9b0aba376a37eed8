/*
 * Passes a successful message-search reply to the fragment's showResults.
 */
package com.ralvimex.search;

import com.android.volley.Response;
import com.seltadex.entity.UserMsg;

import java.util.List;

final class MsgSearchSuccessListener implements Response.Listener<List<UserMsg>> {
	
	final MsgSearchFragment fragment;
	
	MsgSearchSuccessListener(MsgSearchFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(List<UserMsg> msgs) {
		fragment.showResults(msgs);
	}
}
