/*
 * Raw Volley listener that casts each reply to a list of users and hands it to onLoadSuccess; a
 * reply that is not a List throws ClassCastException at the cast.
 */
package com.ralvimex.fishery;

import com.android.volley.Response;
import com.seltadex.entity.User;

import java.util.List;

final class RankingResponseListener implements Response.Listener {
    final FisheryRankingActivity rankingActivity;

    RankingResponseListener(FisheryRankingActivity activity) {
        rankingActivity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        List<User> response = (List) obj;
        rankingActivity.onLoadSuccess(response);
    }
}
