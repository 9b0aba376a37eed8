/*
 * Calls editDescription on click, opening the description editor under request code 8 with the
 * current text.
 */
package com.ralvimex.usermsg.manage;

import android.view.View;

final class SendDescriptionClickListener implements View.OnClickListener { final FisheryMsgSendActivity_ activity;

    SendDescriptionClickListener(FisheryMsgSendActivity_ activity) { this.activity = activity; }

    @Override public final void onClick(View view) { this.activity.editDescription(); } }
