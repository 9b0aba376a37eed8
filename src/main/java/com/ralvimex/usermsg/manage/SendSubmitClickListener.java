/*
 * Calls submit on click, which disables the button, validates the form and may start the upload.
 */
package com.ralvimex.usermsg.manage;

import android.view.View;

final class SendSubmitClickListener implements View.OnClickListener { final FisheryMsgSendActivity_ activity;

    SendSubmitClickListener(FisheryMsgSendActivity_ activity) { this.activity = activity; }

    @Override public final void onClick(View view) { this.activity.submit(); } }
