package com.ralvimex.fishery;

import android.view.View;

/**
 * Despite its name, a click here reloads the map's users.
 */
final class FisheryMapClearClickListener implements View.OnClickListener {
    final FisheryMapActivity_ mapActivity;

    FisheryMapClearClickListener(FisheryMapActivity_ activity) {
        mapActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        mapActivity.loadUsers();
    }
}
