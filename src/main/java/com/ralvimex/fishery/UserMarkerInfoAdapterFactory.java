/*
 * Builds a marker adapter outside bean injection, storing the given context in the field the
 * adapter uses to create views and start activities.
 */
package com.ralvimex.fishery;

import android.content.Context;

public final class UserMarkerInfoAdapterFactory extends UserMarkerInfoAdapter {
	private Context context_;

	private UserMarkerInfoAdapterFactory(Context context) {
		this.context_ = context;
		this.context = context_;
	}

	public static UserMarkerInfoAdapterFactory create(Context context) {
		return new UserMarkerInfoAdapterFactory(context);
	}
}
