/*
 * Calls the fragment's openFisheryMsg on any click, which starts the fishery message screen from
 * the host activity.
 */
package com.ralvimex.fishery;

import android.view.View;

final class NeighborhoodMsgClickListener implements View.OnClickListener {
    final NeighborhoodFragmentImpl fragment;

    NeighborhoodMsgClickListener(NeighborhoodFragmentImpl fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openFisheryMsg();
    }
}
