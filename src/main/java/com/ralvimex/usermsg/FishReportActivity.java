/*
 * Shows one fishing report, passed in as the umJson extra, with its text fields and a grid of
 * report photos. showPhotos turns the message's comma-separated image paths into PhotoModel
 * entries served from ApiClient.HOST. It shows the grid only when at least one path remains.
 * Closing the screen plays the zoom-out exit animation.
 */
package com.ralvimex.usermsg;

import com.ralvimex.network.ApiClient;
import android.view.View;
import android.widget.TextView;

import com.seltadex.entity.UserMsg;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.lib.view.NoScrollGridView;
import com.ralvimex.lib.view.PhotoGridViewAdapter;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fishreport)
public class FishReportActivity extends BaseActivity {

	@Extra("umJson")
	String umJson;
	
	UserMsg userMsg;

	@ViewById
	TextView titleView, pushWeightView, pullStockView, starfishNumView, championStockView, descView, userNameView;
	
	@Bean
	PhotoGridViewAdapter photoGridAdapter;
	
	@ViewById
	NoScrollGridView photoGrid;
	
	@Click(R.id.btn_back)
	public final void onBackClick() {
		finish();
	}
	
	final void showPhotos(UserMsg userMsg) {

		String umImages = userMsg.getUm_backimages();
		
		// With no image string, the adapter is emptied and refreshed and the grid is hidden.
		if(StringUtils.isEmpty(umImages)) {
			
			photoGridAdapter.clearPhotos();
			
			photoGridAdapter.notifyDataSetChanged();
			
			photoGrid.setVisibility(View.GONE);
			
			return;
		}

		String[] images = umImages.split(",");
		
		ArrayList<PhotoModel> photos = new ArrayList<>();
		
		for(String image : images) {
			
			// Blank pieces are skipped, so "a.jpg,,b.jpg" gives two photos. A lone "," splits into
			// no pieces at all, which also hides the grid.
			if(StringUtils.isEmpty(image)) {
				continue;
			}
			
			PhotoModel photo = new PhotoModel();
			photo.setHost(ApiClient.HOST);
			photo.setOriginalPath(image);
			photos.add(photo);
		}
		
		// Old photos are cleared before new ones are added, so the grid never mixes two reports.
		photoGridAdapter.clearPhotos();
		
		if(!photos.isEmpty()) {
			photoGrid.setVisibility(View.VISIBLE);
			photoGridAdapter.addPhotos(photos);
			photoGridAdapter.notifyDataSetChanged();
		}else {
			photoGrid.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(-1, R.anim.zoom_out);
	}

}
