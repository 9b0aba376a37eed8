/*
 * Forwards a failed message-search request to its fragment, so the fragment handles the error in
 * its own onLoadError.
 */
package com.ralvimex.search;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class MsgSearchErrorListener implements Response.ErrorListener {
	
	final MsgSearchFragment fragment;
	
	MsgSearchErrorListener(MsgSearchFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		fragment.onLoadError(error);
	}
}
