/*
 * Forwards a back-button click on the search screen to onBackClick, which hides the keyboard and
 * goes back.
 */
package com.ralvimex.search;

import android.view.View;

final class SearchBackClickListener implements View.OnClickListener {
    final SearchActivity_ activity;

    SearchBackClickListener(SearchActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackClick();
    }
}
