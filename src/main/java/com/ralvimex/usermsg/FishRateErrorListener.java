/*
 * Volley error callback for the fish-rate request. It shows the network-error toast and finishes
 * the screen through showLoadError, then dismisses the progress dialog, which must already be set.
 */
package com.ralvimex.usermsg;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FishRateErrorListener implements Response.ErrorListener {
	private final FishRateActivity activity;

	FishRateErrorListener(FishRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		activity.showLoadError();
		activity.progressDialog.dismiss();
	}
}
