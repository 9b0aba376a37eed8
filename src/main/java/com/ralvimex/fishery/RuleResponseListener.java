/*
 * Casts the Volley reply to a User and passes it to showRule, which leaves the views untouched
 * when the reply is null.
 */
package com.ralvimex.fishery;

import com.android.volley.Response;
import com.seltadex.entity.User;

final class RuleResponseListener implements Response.Listener {
    final FisheryRuleActivity ruleActivity;

    RuleResponseListener(FisheryRuleActivity activity) {
        ruleActivity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        User response = (User) obj;
        ruleActivity.showRule(response);
    }
}
