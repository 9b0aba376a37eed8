/*
 * Runs a star-rating screen for a fishery, with four rows of five check boxes each. The star
 * counts start from the extras. Clicking box k of a row calls setStars, which checks boxes 1 to k
 * and stores k in that row's count field. The total row also reveals the other rows. Submit
 * requires all four counts above zero. With scoreType 1 the counts go back to the caller as the
 * result; otherwise they are posted as a UserMsg behind a progress HUD, and onEvent settles the
 * outcome.
 */
package com.ralvimex.fishery;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.network.ApiClient;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.ScoreHelper;
import com.ralvimex.util.UserSession;
import com.seltadex.entity.UserMsg;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.res.StringRes;

/**
 * Rates a fishery with one to five stars on four rows (total, environment, service, price).
 * scoreType 0 (from the fishery's home page) sends the score; scoreType 1 (from the post screen)
 * hands the stars back to the caller.
 */
@EActivity(R.layout.activity_layout_fishery_score)
@WindowFeature({ Window.FEATURE_NO_TITLE })
public class ScoreBaseActivity extends BaseActivity {

	@Extra("u_linkid")
	String linkId;

	@Extra
	String fisherName;

	@Extra
	int environmentStars;

	@Extra
	int serviceStars;

	@Extra
	int priceStars;

	@Extra
	int totalStars;

	@Extra
	int scoreType;

	@ViewsById({ R.id.cb_total_star1, R.id.cb_total_star2, R.id.cb_total_star3, R.id.cb_total_star4, R.id.cb_total_star5 })
	List<CheckBox> totalStarBoxes;

	@ViewsById({ R.id.cb_environment_star1, R.id.cb_environment_star2, R.id.cb_environment_star3, R.id.cb_environment_star4, R.id.cb_environment_star5 })
	List<CheckBox> environmentStarBoxes;

	@ViewsById({ R.id.cb_service_star1, R.id.cb_service_star2, R.id.cb_service_star3, R.id.cb_service_star4, R.id.cb_service_star5 })
	List<CheckBox> serviceStarBoxes;

	@ViewsById({ R.id.cb_price_star1, R.id.cb_price_star2, R.id.cb_price_star3, R.id.cb_price_star4, R.id.cb_price_star5 })
	List<CheckBox> priceStarBoxes;

	/** Indexed by setStars: 0 total, 1 environment, 2 service, 3 price. */
	List<List<CheckBox>> starGroups;

	@StringRes(R.string.submit)
	String submitLabel;

	@StringRes(R.string.complete)
	String completeLabel;

	@ViewById(R.id.v_others_star)
	View othersStarView;

	@ViewById(R.id.tv_fishery_name)
	TextView fisheryNameView;

	@ViewById(R.id.btn_submit)
	Button submitButton;

	/** Every box starts unchecked; setStars then checks as many as the counts given. */
	protected final void restoreStarStates() {
		// Clears all twenty boxes but leaves the four count fields as they were, so setStars must
		// follow for boxes and counts to agree again.
		for (List<CheckBox> boxes : new List[] { totalStarBoxes, environmentStarBoxes, serviceStarBoxes, priceStarBoxes }) {
			for (CheckBox box : boxes) {
				box.setChecked(false);
			}
		}
	}

	/** Checks the first n boxes of a row and keeps n as that row's count. */
	protected final void setStars(int group, int n) {
		// setStars needs starGroups filled in row order (total, environment, service, price)
		// before the first click.
		List<CheckBox> boxes = starGroups.get(group);
		for (int i = 0; i < boxes.size(); i++) {
			// Checks exactly the first n boxes: n = 3 checks indices 0 to 2 and unchecks 3 and 4.
			// An n of 0 unchecks the whole row, and any n of 5 or more checks all five.
			boxes.get(i).setChecked(i < n);
		}
		// Any group other than 0, 1 or 2 lands on priceStars.
		if (group == 0) {
			totalStars = n;
		} else if (group == 1) {
			environmentStars = n;
		} else if (group == 2) {
			serviceStars = n;
		} else {
			priceStars = n;
		}
	}

	@Click(R.id.btn_back)
	public void onClickBtnBack(View view) {
		finish();
	}

	@Click({ R.id.cb_total_star1, R.id.cb_total_star2, R.id.cb_total_star3, R.id.cb_total_star4, R.id.cb_total_star5 })
	public void onClickTotalStar(View view) {
		// indexOf is zero-based, so clicking the third box gives 2 + 1 = 3 stars; a view not in
		// the list gives -1 + 1 = 0.
		setStars(0, totalStarBoxes.indexOf(view) + 1);
		// The other three rows appear only after a total star has been picked.
		othersStarView.setVisibility(View.VISIBLE);
	}

	@Click({ R.id.cb_environment_star1, R.id.cb_environment_star2, R.id.cb_environment_star3, R.id.cb_environment_star4, R.id.cb_environment_star5 })
	public void onClickEnvironmentStar(View view) {
		setStars(1, environmentStarBoxes.indexOf(view) + 1);
	}

	@Click({ R.id.cb_service_star1, R.id.cb_service_star2, R.id.cb_service_star3, R.id.cb_service_star4, R.id.cb_service_star5 })
	public void onClickServiceStar(View view) {
		setStars(2, serviceStarBoxes.indexOf(view) + 1);
	}

	@Click({ R.id.cb_price_star1, R.id.cb_price_star2, R.id.cb_price_star3, R.id.cb_price_star4, R.id.cb_price_star5 })
	public void onClickPriceStar(View view) {
		setStars(3, priceStarBoxes.indexOf(view) + 1);
	}

	@Click(R.id.btn_submit)
	public void onSubmitClick() {
		// A count of zero means the row was never rated, so every row needs at least one star
		// before anything is sent or returned.
		if (totalStars == 0 || environmentStars == 0 || serviceStars == 0 || priceStars == 0) {
			SVProgressHUD.showErrorWithStatus(this, "请为每一项打分！", SVProgressHUDMaskType.GradientCancel);
			return;
		}
		// The result extras are keyed by the field names, and RESULT_OK is set only when all four
		// rows are rated.
		if (scoreType == 1) {
			Intent data = new Intent();
			data.putExtra("totalStars", totalStars);
			data.putExtra("environmentStars", environmentStars);
			data.putExtra("serviceStars", serviceStars);
			data.putExtra("priceStars", priceStars);
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		// The black-mask HUD stays up until onEvent dismisses it.
		SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.Black);
		UserMsg msg = new UserMsg();
		msg.setUm_req_type("1");
		msg.setU_id(UserSession.getSessionUserId());
		msg.setU_flinkid(linkId);
		msg.setUm_address(fisherName);
		// The server takes each star count as a decimal string, e.g. 4 becomes "4".
		msg.setUm_total_star(String.valueOf(totalStars));
		msg.setUm_environment_star(String.valueOf(environmentStars));
		msg.setUm_service_star(String.valueOf(serviceStars));
		msg.setUm_price_star(String.valueOf(priceStars));
		RequestManager.postJsonWithCallback(ApiClient.HOST + "/api/um", msg, new UserMsgApi.UserMsgSaveHandler());
	}

	public void onEvent(UserMsgApi.UserMsgSaveHandler event) {
		// Clears the HUD shown at submit before the outcome is shown.
		SVProgressHUD.getInstance(this).dismiss();
		// On failure the screen stays open, so the user can submit again. Only a successful save
		// reaches ScoreHelper.recordScore and closes the screen.
		if (event.isFailed()) {
			SVProgressHUD.showErrorWithStatus(this, event.errorMessage, SVProgressHUDMaskType.GradientCancel);
		} else {
			ScoreHelper.recordScore(linkId);
			SVProgressHUD.showSuccessWithStatus(this, "评分成功");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops EventBus from delivering save events to a destroyed screen.
		EventBus.getDefault().unregister(this);
	}
}
