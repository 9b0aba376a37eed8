/*
 * Receives the birthday picker's date, flags the form as changed and shows the date in readable
 * form.
 */
package com.ralvimex.user;

import com.bigkoo.pickerview.TimePopupWindow;
import com.ralvimex.lib.util.DateUtils;

import java.util.Date;

final class TimeSelectListener implements TimePopupWindow.OnTimeSelectListener {
	
	final UserEditActivity activity;
	
	TimeSelectListener(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSelect(Date date) {
		activity.modified = true;
		String chineseDate = DateUtils.formatChineseDate(date);
		activity.birthdayView.setText(chineseDate);
		
		// saveUser reads the birthday back from this hint, so the hint must hold the full
		// formatted value, not the display text.
		activity.birthdayView.setHint(DateUtils.formatFullDateTime(date));
	}
	
}
