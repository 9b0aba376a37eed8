/*
 * Passes any click to the generated ranking activity's onBackClick, which finishes that activity.
 */
package com.ralvimex.fishery;

import android.view.View;

final class FisheryRankingBackClickListener implements View.OnClickListener {
    final FisheryRankingActivity_ rankingActivity;

    FisheryRankingBackClickListener(FisheryRankingActivity_ activity) {
        rankingActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        rankingActivity.onBackClick();
    }
}
