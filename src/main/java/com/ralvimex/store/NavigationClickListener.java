/*
 * Forwards a click on its view to the store home activity's openStoreMap, whichever view was
 * clicked.
 */
package com.ralvimex.store;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
    final StoreHomeActivity_ activity;

    NavigationClickListener(StoreHomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openStoreMap();
    }
}
