package com.ralvimex.usermsg.manage;

import android.view.View;

final class EditStartTimeClickListener implements View.OnClickListener { final FisheryMsgEditActivity_ activity;

    EditStartTimeClickListener(FisheryMsgEditActivity_ activity) { this.activity = activity; }

    @Override public final void onClick(View view) { this.activity.pickStartTime(); } }
