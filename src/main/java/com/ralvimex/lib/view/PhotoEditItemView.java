/*
 * Edit-mode photo tile that puts a drawable resource or an image path into imageView.
 */
package com.ralvimex.lib.view;

import android.content.Context;
import android.widget.ImageView;

import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.fishingapp.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_photo_edit_item)
public class PhotoEditItemView extends BasePhotoItemView {

	/**
	 * imageView is null until the layout is bound, so both apply methods need that binding done
	 * first.
	 */
	@ViewById
	ImageView imageView;

	public PhotoEditItemView(Context context) {
		super(context);
	}

	@Override
	protected final void applyImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	@Override
	protected final void applyImagePath(String path) {
		ImageLoaderHelper.displayImage(path, imageView);
	}
}
