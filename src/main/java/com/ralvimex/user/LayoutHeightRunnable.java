/*
 * Sizes the activity's pager and scroll threshold from measured view heights;
 * adjustViewPagerHeight posts it to run later.
 */
package com.ralvimex.user;

import android.view.ViewGroup;

final class LayoutHeightRunnable implements Runnable {

	final UserHomeActivity activity;

	LayoutHeightRunnable(UserHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// e.g. header 400 and contact bar 100 give a threshold of 300.
		activity.scrollThreshold = activity.headerLayout.getHeight() - activity.contactBar.getHeight();
		ViewGroup.LayoutParams params = activity.viewPager.getLayoutParams();
		// e.g. scroll view 1200, pager header 100 and bar 150 give a pager height of 950.
		params.height = activity.scrollView.getHeight() - activity.viewPagerHeader.getHeight()
				- activity.contactBar.getHeight();
		activity.viewPager.setLayoutParams(params);
	}

}
