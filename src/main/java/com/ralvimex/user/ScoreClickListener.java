/*
 * Routes each click to the held activity's onScoreClick; the view argument goes unused here.
 */
package com.ralvimex.user;

import android.view.View;

final class ScoreClickListener implements View.OnClickListener {

	final UserHomeActivity_ activity;
	ScoreClickListener(UserHomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onScoreClick();
	}

}
