/*
 * Routes each click to the held activity's onMapClick; the clicked view is ignored.
 */
package com.ralvimex.user;

import android.view.View;

final class MapClickListener implements View.OnClickListener {

	final UserHomeActivity_ activity;
	MapClickListener(UserHomeActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onMapClick();
	}

}
