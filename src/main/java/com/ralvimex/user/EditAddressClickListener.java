/*
 * Click handler that forwards each click to the edit activity's editAddress method, which opens a
 * text editor prefilled with the current address.
 */
package com.ralvimex.user;

import android.view.View;

final class EditAddressClickListener implements View.OnClickListener {

	final UserAddressEditActivity_ activity;

	EditAddressClickListener(UserAddressEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.editAddress();
	}

}
