/*
 * Calls the ranking activity's showAreaMenu on any click, which shows the area menu and marks its
 * button selected.
 */
package com.ralvimex.fishery;

import android.view.View;

final class RankingAreaMenuClickListener implements View.OnClickListener {
    final FisheryRankingActivity_ rankingActivity;

    RankingAreaMenuClickListener(FisheryRankingActivity_ activity) {
        rankingActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        rankingActivity.showAreaMenu();
    }
}
