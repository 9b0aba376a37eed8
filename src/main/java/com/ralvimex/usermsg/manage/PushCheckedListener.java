/*
 * Forwards each checked change unchanged to onProjectTypeChanged; that method acts only on the
 * three project radio ids and ignores unchecked events.
 */
package com.ralvimex.usermsg.manage;

import android.widget.CompoundButton;

final class PushCheckedListener implements CompoundButton.OnCheckedChangeListener { final FisheryMsgSendActivity_ activity;

    PushCheckedListener(FisheryMsgSendActivity_ activity) { this.activity = activity; }

    @Override public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) { this.activity.onProjectTypeChanged(compoundButton, isChecked); } }
