/*
 * Forwards a click on its view to the store home activity's goBack, whichever view was clicked.
 */
package com.ralvimex.store;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final StoreHomeActivity_ activity;

    BackClickListener(StoreHomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goBack();
    }
}
