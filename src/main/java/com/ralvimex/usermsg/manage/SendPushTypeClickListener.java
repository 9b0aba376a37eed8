/*
 * Calls pickPushType on click, opening the type list whose chosen position plus one becomes
 * um_pushtype.
 */
package com.ralvimex.usermsg.manage;

import android.view.View;

final class SendPushTypeClickListener implements View.OnClickListener { final FisheryMsgSendActivity_ activity;

    SendPushTypeClickListener(FisheryMsgSendActivity_ activity) { this.activity = activity; }

    @Override public final void onClick(View view) { this.activity.pickPushType(); } }
