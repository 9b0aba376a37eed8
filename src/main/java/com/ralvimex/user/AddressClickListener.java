/*
 * Forwards clicks on its view to the edit activity's address-editing handler.
 */
package com.ralvimex.user;

import android.view.View;

final class AddressClickListener implements View.OnClickListener {
	
	final UserEditActivity_ activity;
	
	AddressClickListener(UserEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editAddress();
	}
}
