/*
 * Click listener for the title button; each click calls showTypeMenu, which switches the arrow
 * icon and opens the filter menu.
 */
package com.ralvimex.usermsg;

import android.view.View;

final class TitleClickListener implements View.OnClickListener {
    final GeneratedUserMsgFragment fragment;

    TitleClickListener(GeneratedUserMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showTypeMenu();
    }
}
