/*
 * Receives the fish-age picker's choice, flags the form as changed and shows the chosen option.
 */
package com.ralvimex.user;

import com.bigkoo.pickerview.OptionsPopupWindow;

final class OptionsSelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
	
	final UserEditActivity activity;
	
	OptionsSelectListener(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOptionsSelect(int options1, int option2, int options3) {
		activity.modified = true;
		// Only the first wheel index is used; it indexes fishAgeOptions directly, so it must be in
		// range.
		activity.fishAgeView.setText(activity.fishAgeOptions.get(options1));
	}
	
}
