/*
 * Click handler that forwards each click to the edit activity's confirm method, which returns the
 * chosen address, city and coordinates.
 */
package com.ralvimex.user;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

	final UserAddressEditActivity_ activity;

	ConfirmClickListener(UserAddressEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.confirm();
	}

}
