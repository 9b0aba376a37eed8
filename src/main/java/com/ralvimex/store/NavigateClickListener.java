package com.ralvimex.store;

import android.view.View;

/**
 * Sends navigation-button clicks to the info window's chooseMap().
 */
final class NavigateClickListener implements View.OnClickListener {
    final StoreMapItemView_ activity;

    NavigateClickListener(StoreMapItemView_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.chooseMap();
    }
}
