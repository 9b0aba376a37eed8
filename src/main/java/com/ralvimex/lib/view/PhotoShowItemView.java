package com.ralvimex.lib.view;

import android.content.Context;
import android.widget.ImageView;

import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.fishingapp.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Read-only photo cell; bound by AndroidAnnotations to the show item layout.
 */
@EViewGroup(R.layout.layout_photo_show_item)
public class PhotoShowItemView extends BasePhotoItemView {

	@ViewById
	ImageView imageView;

	public PhotoShowItemView(Context context) {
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
