/*
 * Calls the fragment's openSearch on any click, passing along the search type, user types and hint
 * of the current page.
 */
package com.ralvimex.fishery;

import android.view.View;

final class NeighborhoodSearchClickListener implements View.OnClickListener {
    final NeighborhoodFragmentImpl fragment;

    NeighborhoodSearchClickListener(NeighborhoodFragmentImpl fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openSearch();
    }
}
