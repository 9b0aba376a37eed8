/*
 * Calls pickReleaseTime on click; the picked value returns under request code 7 to
 * onReleaseTimeResult.
 */
package com.ralvimex.usermsg.manage;

import android.view.View;

final class SendReleaseTimeClickListener implements View.OnClickListener { final FisheryMsgSendActivity_ activity;

    SendReleaseTimeClickListener(FisheryMsgSendActivity_ activity) { this.activity = activity; }

    @Override public final void onClick(View view) { this.activity.pickReleaseTime(); } }
