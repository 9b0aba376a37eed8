/*
 * Keeps the map activity it was built with and calls its locate method on every click, ignoring
 * the clicked view.
 */
package com.ralvimex.fishery;

import android.view.View;

/**
 * Forwards locate-button clicks to the activity's locate.
 */
final class FisheryMapLocateClickListener implements View.OnClickListener {
    final FisheryMapActivity_ mapActivity;

    FisheryMapLocateClickListener(FisheryMapActivity_ activity) {
        mapActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        mapActivity.locate();
    }
}
