/*
 * Routes a click on the attached view to chooseMap() on the held store map item view, which starts
 * the choice of a navigation app.
 */
package com.ralvimex.store;

import android.view.View;

final class NavigateClickListener implements View.OnClickListener {
    final StoreMapItemView_ itemView;

    NavigateClickListener(StoreMapItemView_ itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        itemView.chooseMap();
    }
}
