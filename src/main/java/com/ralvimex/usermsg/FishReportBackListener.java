/*
 * Forwards a back-button click to the activity's onBackClick, which finishes it with the zoom-out
 * exit animation.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class FishReportBackListener implements View.OnClickListener {
	private final FishReportActivity_ activity;

	FishReportBackListener(FishReportActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackClick();
	}
}
