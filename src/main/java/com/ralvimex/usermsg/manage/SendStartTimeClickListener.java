/*
 * Calls pickStartTime on click; the result comes back under request code 5 to onStartTimeResult.
 */
package com.ralvimex.usermsg.manage;

import android.view.View;

final class SendStartTimeClickListener implements View.OnClickListener { final FisheryMsgSendActivity_ activity;

    SendStartTimeClickListener(FisheryMsgSendActivity_ activity) { this.activity = activity; }

    @Override public final void onClick(View view) { this.activity.pickStartTime(); } }
