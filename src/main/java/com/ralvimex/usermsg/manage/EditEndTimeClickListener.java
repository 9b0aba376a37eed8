package com.ralvimex.usermsg.manage;

import android.view.View;

final class EditEndTimeClickListener implements View.OnClickListener { final FisheryMsgEditActivity_ activity;

    EditEndTimeClickListener(FisheryMsgEditActivity_ activity) { this.activity = activity; }

    @Override public final void onClick(View view) { this.activity.pickEndTime(); } }
