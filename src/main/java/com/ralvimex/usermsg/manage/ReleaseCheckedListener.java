/*
 * Passes every checked change to onProjectTypeChanged, which ignores unchecked calls and any id
 * other than the three project radio buttons.
 */
package com.ralvimex.usermsg.manage;

import android.widget.CompoundButton;

final class ReleaseCheckedListener implements CompoundButton.OnCheckedChangeListener { final FisheryMsgSendActivity_ activity;

    ReleaseCheckedListener(FisheryMsgSendActivity_ activity) { this.activity = activity; }

    @Override public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) { this.activity.onProjectTypeChanged(compoundButton, isChecked); } }
