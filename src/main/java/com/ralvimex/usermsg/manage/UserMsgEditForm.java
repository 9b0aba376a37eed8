/*
 * Holds the views, string resources and photo adapter of the message edit form, which a subclass
 * fills in by looking up views and resources. It gives that subclass two helpers: one joins a
 * label and a value with the separator resource, and one loads the message's comma-separated back
 * images into the photo adapter.
 */
package com.ralvimex.usermsg.manage;

import com.ralvimex.network.ApiClient;
import android.widget.EditText;
import android.widget.TextView;

import com.seltadex.entity.UserMsg;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.lib.view.NoScrollGridView;
import com.ralvimex.lib.view.PhotoGridViewAdapter;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;

@EBean
public class UserMsgEditForm {

	@ViewById
	TextView pushDateText, pushTimeText, locationText, pushTypeText;
	
	@ViewById
	TextView projectStartText, pushStartTimeText, pushWeightText;
	
	@ViewById
	EditText stockInput, championStockInput;
	
	@ViewById
	EditText starfishNumInput;
	
	@ViewById
	TextView backDescText;
	
	@ViewById
	NoScrollGridView imageGrid;
	
	@Bean
	PhotoGridViewAdapter photoAdapter;

	@StringRes
	String separator, pushTimeLabel, pushWeightLabel;
	
	@StringArrayRes
	String[] projectNames;
	
	UserMsg userMsg;
	
	final String joinWithSeparator(String str1, String str2) {
		// String.valueOf turns a null first part into the text "null" instead of throwing.
		return new StringBuilder(String.valueOf(str1)).append(separator).append(str2).toString();
	}

	final void bindImages(UserMsg userMsg) {
		final String images = userMsg.getUm_backimages();
		// A null or empty image list returns before the clear below, so the adapter keeps whatever
		// photos it already had.
		if (StringUtils.isEmpty(images)) {
			return;
		}
		
		final ArrayList<PhotoModel> models = new ArrayList<>();
		for (String imageUrl : images.split(",")) {
			// Skips empty pieces, so "a.jpg,,b.jpg" yields two models, not three.
			if (StringUtils.isEmpty(imageUrl)) {
				continue;
			}
		
			PhotoModel photoModel = new PhotoModel();
			// Each model stores the API host together with the path exactly as it appears in the
			// list.
			photoModel.setHost(ApiClient.HOST);
			photoModel.setOriginalPath(imageUrl);
			models.add(photoModel);
		}
		
		// The adapter is cleared even when every piece was empty, but it is refreshed only when
		// there are models to add.
		photoAdapter.clearPhotos();
		if (!models.isEmpty()) {
			photoAdapter.addPhotos(models);
			photoAdapter.notifyDataSetChanged();
		}
	}
}
