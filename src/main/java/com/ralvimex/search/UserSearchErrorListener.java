/*
 * Forwards a failed user-search request to its fragment, so the fragment handles the error in its
 * own onLoadError.
 */
package com.ralvimex.search;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserSearchErrorListener implements Response.ErrorListener {

	final UserSearchFragment fragment;

	UserSearchErrorListener(UserSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		fragment.onLoadError(error);
	}
}
