/*
 * Shows a user's name and rule text. Both views become visible only once showRule receives a
 * non-null User, and finishing the screen plays the zoom-out exit animation.
 */
package com.ralvimex.fishery;

import android.view.View;
import android.widget.TextView;

import com.seltadex.entity.User;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.ToastUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fishrey_rule)
public class FisheryRuleActivity extends BaseActivity {

	@Extra
	String ruleUserId;

	@ViewById
	TextView nameView;

	@ViewById
	TextView ruleView;

	@Click(R.id.imageLeft)
	public final void onBackClick() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(-1, R.anim.zoom_out);
	}

	protected final void showRule(User rule) {
		// A null rule leaves both views exactly as they were.
		if(rule != null){
			String name = rule.getU_name();
			nameView.setText(name);
			nameView.setVisibility(View.VISIBLE);
			
			String content = rule.getU_rule();
			ruleView.setText(content);
			ruleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static, so it can be called without an activity instance, which is how RuleErrorListener
	 * uses it.
	 */
	protected static void showNetworkError() {
		ToastUtils.showNetworkError();
	}
}
