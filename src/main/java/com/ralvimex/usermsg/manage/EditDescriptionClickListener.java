/*
 * Click listener that ignores the clicked view and calls editDescription on the given
 * FisheryMsgEditActivity_ instance.
 */
package com.ralvimex.usermsg.manage;

import android.view.View;

final class EditDescriptionClickListener implements View.OnClickListener { final FisheryMsgEditActivity_ activity;

    EditDescriptionClickListener(FisheryMsgEditActivity_ activity) { this.activity = activity; }

    @Override public final void onClick(View view) { this.activity.editDescription(); } }
