/*
 * Calls the ranking activity's showSortMenu on any click, which shows the sort menu and marks its
 * button selected.
 */
package com.ralvimex.fishery;

import android.view.View;

final class RankingSortMenuClickListener implements View.OnClickListener {
    final FisheryRankingActivity_ rankingActivity;

    RankingSortMenuClickListener(FisheryRankingActivity_ activity) {
        rankingActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        rankingActivity.showSortMenu();
    }
}
