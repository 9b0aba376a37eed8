/*
 * Passes any click to the generated message activity's onBackClick, which closes an open alert
 * before leaving.
 */
package com.ralvimex.fishery;

import android.view.View;

final class FisheryMsgBackClickListener implements View.OnClickListener {
    final FisheryMsgActivity_ msgActivity;

    FisheryMsgBackClickListener(FisheryMsgActivity_ activity) {
        msgActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        msgActivity.onBackClick();
    }
}
