/*
 * Volley error listener for the rule screen; it ignores the error and the stored activity and only
 * shows the static network error toast.
 */
package com.ralvimex.fishery;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RuleErrorListener implements Response.ErrorListener {
    final FisheryRuleActivity ruleActivity;

    RuleErrorListener(FisheryRuleActivity activity) {
        ruleActivity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        FisheryRuleActivity.showNetworkError();
    }
}
