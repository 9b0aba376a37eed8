/*
 * Calls the fragment's closeBanner on any click, which empties the banner frame and hides it.
 */
package com.ralvimex.fishery;

import android.view.View;

final class NeighborhoodBannerCloseListener implements View.OnClickListener {
    final NeighborhoodFragmentImpl fragment;

    NeighborhoodBannerCloseListener(NeighborhoodFragmentImpl fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.closeBanner();
    }
}
