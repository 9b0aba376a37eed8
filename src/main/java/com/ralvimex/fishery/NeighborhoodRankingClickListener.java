/*
 * Calls the fragment's openRanking on any click, which starts the ranking screen without passing
 * any extras.
 */
package com.ralvimex.fishery;

import android.view.View;

final class NeighborhoodRankingClickListener implements View.OnClickListener {
    final NeighborhoodFragmentImpl fragment;

    NeighborhoodRankingClickListener(NeighborhoodFragmentImpl fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openRanking();
    }
}
