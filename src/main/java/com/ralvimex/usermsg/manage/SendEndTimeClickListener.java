/*
 * Calls pickEndTime on click, which opens the picker with the stored start time as minTime.
 */
package com.ralvimex.usermsg.manage;

import android.view.View;

final class SendEndTimeClickListener implements View.OnClickListener { final FisheryMsgSendActivity_ activity;

    SendEndTimeClickListener(FisheryMsgSendActivity_ activity) { this.activity = activity; }

    @Override public final void onClick(View view) { this.activity.pickEndTime(); } }
