/*
 * Routes each click to the held activity's onFollowClick; the clicked view itself is never read.
 */
package com.ralvimex.user;

import android.view.View;

final class FollowClickListener implements View.OnClickListener {

	final UserHomeActivity_ activity;
	FollowClickListener(UserHomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onFollowClick();
	}

}
