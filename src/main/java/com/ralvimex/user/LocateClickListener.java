/*
 * Click handler that forwards each click to the edit activity's locate method, which shows a
 * progress overlay and requests the device location.
 */
package com.ralvimex.user;

import android.view.View;

final class LocateClickListener implements View.OnClickListener {

	final UserAddressEditActivity_ activity;

	LocateClickListener(UserAddressEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.locate();
	}

}
