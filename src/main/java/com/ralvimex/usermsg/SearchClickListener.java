/*
 * Click listener for the search button; each click calls the fragment's openSearch, which starts
 * the search screen.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final GeneratedUserMsgFragment fragment;

    SearchClickListener(GeneratedUserMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openSearch();
    }
}
