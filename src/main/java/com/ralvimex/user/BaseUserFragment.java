/*
 * Fragment that shows one User. setUser either binds the user at once or parks it in pendingUser
 * and sets userPending. bindUser fills the name and address, switches between the two detail
 * sections by u_type, and reloads the photo grid from the comma-separated u_images. The fragment
 * also tracks whether its BorderScrollView is at the top, and canScrollUp reports that state back
 * as the scroll controller.
 */
package com.ralvimex.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.view.BorderScrollView;

import com.photoselector.model.PhotoModel;
import com.ralvimex.lib.base.BaseFragment;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.lib.view.NoScrollGridView;
import com.ralvimex.lib.view.PhotoGridViewAdapter;
import com.ralvimex.network.ApiClient;
import com.seltadex.entity.User;

import java.util.ArrayList;

/**
 * Read-only profile of a user or a fishery: type "4" shows the fishery section, any other type the
 * personal one. A user set before the views exist is kept and bound once they do.
 */
public class BaseUserFragment extends BaseFragment
		implements BorderScrollView.OnBorderListener, BorderScrollView.ScrollController {

	TextView nameText, contact1Text, contact2Text, birthdayText, fishAgeText, addressText, genderText, ruleText,
			descText, routeText;
	View fisheryDetailsView, userDetailsView;
	LinearLayout contact1Layout;
	NoScrollGridView imageGrid;
	BorderScrollView scrollView;
	PhotoGridViewAdapter photoAdapter;
	/**
	 * viewsReady decides whether setUser binds directly; userPending is set when a user is parked
	 * and cleared by bindUser.
	 */
	boolean editable, viewsReady, userPending;
	User pendingUser;
	/**
	 * Starts true; onTop and onBottom flip it, and canScrollUp returns it unchanged.
	 */
	boolean atTop = true;

	public void setUser(User user) {
		if (viewsReady) {
			// bindUser writes straight into the text views and the adapter, so it may only run
			// once they have been assigned.
			bindUser(user);
		} else {
			pendingUser = user;
			userPending = true;
		}
	}

	public void bindUser(User user) {
		userPending = false;
		nameText.setText(user.getU_name());
		addressText.setText(user.getU_address());
		if ("4".equals(user.getU_type())) {
			fisheryDetailsView.setVisibility(View.VISIBLE);
			userDetailsView.setVisibility(View.GONE);
			routeText.setText(user.getU_route());
			descText.setText(user.getU_desc());
			ruleText.setText(user.getU_rule());
			contact1Text.setText(user.getU_phones());
			contact2Text.setText(user.getU_qqs());
		} else {
			fisheryDetailsView.setVisibility(View.GONE);
			userDetailsView.setVisibility(View.VISIBLE);
			// Any u_sex other than "1", null included, shows the second gender label.
			genderText.setText("1".equals(user.getU_sex()) ? "男" : "女");
			birthdayText.setText(user.getU_birthday());
			fishAgeText.setText(user.getU_fishage());
		}
		// The old photos are cleared first, so binding a second user replaces the grid instead of
		// adding to it.
		photoAdapter.clearPhotos();
		String images = user.getU_images();
		if (!StringUtils.isEmpty(images)) {
			ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
			// Example: "a.jpg,,b.jpg" splits into three parts. The empty middle part is skipped,
			// so two PhotoModels are added, each with ApiClient.HOST as its host.
			for (String path : images.split(",")) {
				if (!StringUtils.isEmpty(path)) {
					PhotoModel photo = new PhotoModel();
					photo.setHost(ApiClient.HOST);
					photo.setOriginalPath(path);
					photos.add(photo);
				}
			}
			photoAdapter.addPhotos(photos);
		}
		// The adapter is notified even when u_images is empty, so the cleared grid redraws as
		// empty.
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTop() {
		atTop = true;
	}

	@Override
	public void onBottom() {
		atTop = false;
	}

	@Override
	public boolean canScrollUp() {
		return atTop;
	}
}
