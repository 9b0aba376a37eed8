/*
 * Passes a successful user-search reply to the fragment's showResults.
 */
package com.ralvimex.search;

import com.android.volley.Response;
import com.seltadex.entity.User;

import java.util.List;

final class UserSearchSuccessListener implements Response.Listener<List<User>> {

	final UserSearchFragment fragment;

	UserSearchSuccessListener(UserSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(List<User> response) {
		fragment.showResults(response);
	}
}
