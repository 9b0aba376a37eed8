/*
 * Routes each click to onMapClick on the held activity, the same target MapClickListener uses.
 */
package com.ralvimex.user;

import android.view.View;

final class StickyMapClickListener implements View.OnClickListener {

	final UserHomeActivity_ activity;
	StickyMapClickListener(UserHomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onMapClick();
	}

}
