/*
 * Keeps the map activity it was built with and calls its onBackClick on every click, whichever
 * view fired it.
 */
package com.ralvimex.fishery;

import android.view.View;

/**
 * Forwards back-button clicks to the activity's onBackClick.
 */
final class FisheryMapBackClickListener implements View.OnClickListener {
    final FisheryMapActivity_ mapActivity;

    FisheryMapBackClickListener(FisheryMapActivity_ activity) {
        mapActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        mapActivity.onBackClick();
    }
}
