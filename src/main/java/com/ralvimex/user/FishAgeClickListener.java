/*
 * Forwards clicks on its view to the edit activity's fish-age option picker.
 */
package com.ralvimex.user;

import android.view.View;

final class FishAgeClickListener implements View.OnClickListener {
	
	final UserEditActivity_ activity;
	
	FishAgeClickListener(UserEditActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showFishAgePicker();
	}
}
