/*
 * Forwards a click on its view to the nearby store fragment's openMap, whichever view was clicked.
 */
package com.ralvimex.store;

import android.view.View;

final class NearbyFabClickListener implements View.OnClickListener {
    final NearbyStoreFragment_ fragment;

    NearbyFabClickListener(NearbyStoreFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openMap();
    }
}
