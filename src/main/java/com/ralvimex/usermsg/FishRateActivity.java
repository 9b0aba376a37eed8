/*
 * Screen that charts the recent catch rates for a fishing report. The request's success listener
 * calls showRates and its error listener calls showLoadError, and both then dismiss
 * progressDialog. showRates fills the FishRateChart from the user name and push type in the
 * intent.
 */
package com.ralvimex.usermsg;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.seltadex.entity.UserMsg;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.ToastUtils;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fishrate)
public class FishRateActivity extends BaseActivity {

	@Extra("um_id")
	String umId;
	
	@Extra("um_pushtype")
	String pushType;

	@Extra("u_name")
	String userName;
	
	@Extra("um_pushstarttime")
	String pushStartTime;
	
	@Bean
	FishRateChart fishRateChart;
	
	@ViewById(android.R.id.content)
	FrameLayout contentView;
	
	ProgressDialog progressDialog;

	@Click(R.id.btn_back)
	public final void onBackClick() {
		finish();
	}
	
	protected final void showRates(List<UserMsg> um_list) {

		// A null or empty result shows a toast and closes the screen instead of drawing an empty
		// chart.
		if (um_list == null || um_list.isEmpty()) {
			
			ToastUtils.showToast("当前渔讯之前没有出鱼率信息");
			
			finish();
			
			return;
			
		}
		
		// The content view is made visible only once data is ready.
		contentView.setVisibility(View.VISIBLE);
		
		UserMsg msg = new UserMsg();
		msg.setU_name(userName);
		msg.setUm_pushtype(pushType);
		
		fishRateChart.updateCaughtFishInfo(msg);

		// updateAxisLabels sets maxWeight, which updateRecentRate divides by, so this call must
		// come first.
		fishRateChart.updateAxisLabels(um_list);

		fishRateChart.updateRecentRate(um_list);
	}

	protected final void showLoadError() {

		ToastUtils.showNetworkError();
		
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(-1, R.anim.zoom_out);
	}
	
}
