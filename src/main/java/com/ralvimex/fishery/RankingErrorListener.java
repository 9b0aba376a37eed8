/*
 * Volley error listener that passes the failure to onLoadError, which steps paging back after a
 * load-more and shows a network toast.
 */
package com.ralvimex.fishery;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RankingErrorListener implements Response.ErrorListener {
    final FisheryRankingActivity rankingActivity;

    RankingErrorListener(FisheryRankingActivity activity) {
        rankingActivity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        rankingActivity.onLoadError(error);
    }
}
