/*
 * Click handler that forwards each click on its view to the edit activity's cancel method, closing
 * it without a result.
 */
package com.ralvimex.user;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final UserAddressEditActivity_ activity;

	CancelClickListener(UserAddressEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.cancel();
	}

}
