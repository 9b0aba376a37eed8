/*
 * Click listener that calls onBackClicked, so the tap gets the activity's discard confirmation
 * through onBackPressed.
 */
package com.ralvimex.usermsg.manage;

import android.view.View;

final class SendBackClickListener implements View.OnClickListener { final FisheryMsgSendActivity_ activity;

    SendBackClickListener(FisheryMsgSendActivity_ activity) { this.activity = activity; }

    @Override public final void onClick(View view) { this.activity.onBackClicked(); } }
