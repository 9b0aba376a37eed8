/*
 * Passes any click to the generated rule activity's onBackClick, which finishes it with the
 * zoom-out animation.
 */
package com.ralvimex.fishery;

import android.view.View;

final class FisheryRuleBackClickListener implements View.OnClickListener {
    final FisheryRuleActivity_ ruleActivity;

    FisheryRuleBackClickListener(FisheryRuleActivity_ activity) {
        ruleActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        ruleActivity.onBackClick();
    }
}
