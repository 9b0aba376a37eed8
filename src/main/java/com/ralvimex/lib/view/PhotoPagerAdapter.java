/*
 * Pages through a list of views supplied through addView. Each page object is the view itself, so
 * isViewFromObject is an identity check, and destroyed pages stay in the list to be shown again.
 */
package com.ralvimex.lib.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class PhotoPagerAdapter extends PagerAdapter {

	private ArrayList<View> views = new ArrayList<View>();

	public final void addView(View view) {
		views.add(view);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
