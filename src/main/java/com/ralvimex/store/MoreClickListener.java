/*
 * Forwards a click on its view to the store home activity's showNotOpenAlert, whichever view was
 * clicked.
 */
package com.ralvimex.store;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
    final StoreHomeActivity_ activity;

    MoreClickListener(StoreHomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showNotOpenAlert();
    }
}
