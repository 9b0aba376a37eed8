/*
 * Volley success callback for the fish-rate request. It passes the returned list to showRates,
 * which draws the chart or finishes on an empty list, then dismisses the progress dialog, which
 * must already be set.
 */
package com.ralvimex.usermsg;

import com.android.volley.Response;
import com.seltadex.entity.UserMsg;

import java.util.List;

final class FishRateSuccessListener implements Response.Listener<List<UserMsg>> {
	private final FishRateActivity activity;

	FishRateSuccessListener(FishRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(List<UserMsg> response) {
		activity.showRates(response);
		activity.progressDialog.dismiss();
	}
}
