package com.ralvimex.fishery;

import android.view.View;

/**
 * Despite its name, a click here goes back, like the back button.
 */
final class FisheryMapRefreshClickListener implements View.OnClickListener {
    final FisheryMapActivity_ mapActivity;

    FisheryMapRefreshClickListener(FisheryMapActivity_ activity) {
        mapActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        mapActivity.onBackClick();
    }
}
