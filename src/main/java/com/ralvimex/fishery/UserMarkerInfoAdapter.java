/*
 * Info-window adapter for user markers. addUserMarker appends a user and its marker at the same
 * position, so a marker's index finds its user. createInfoView binds that user into a map item
 * view. A click on the info window posts the user as a sticky profile event and then opens that
 * user's home screen.
 */
package com.ralvimex.fishery;

import android.content.Context;
import android.view.View;

import com.amap.api.maps2d.model.Marker;
import com.seltadex.entity.User;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.UserApi.UserProfileCallback;
import com.ralvimex.fishingapp.R;
import com.ralvimex.user.UserHomeActivity_;
import com.ralvimex.user.UserMapItemView;
import com.ralvimex.user.UserMapItemViewImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class UserMarkerInfoAdapter extends BaseMarkerInfoAdapter {

	@RootContext
	Context context;

	private List<User> users = new ArrayList<User>();

	@Override
	public final View createInfoView(int index, View convertView) {
		UserMapItemView infoView = null;
		// A new item view is created only when no view is given for reuse; a given view must
		// already be a UserMapItemView.
		if (convertView == null) {
			infoView = UserMapItemViewImpl.create(context);
		} else {
			infoView = (UserMapItemView) convertView;
		}

		final User user = users.get(index);
		infoView.bind(user);
		infoView.setBackgroundResource(R.drawable.mapbg);

		return infoView;
	}

	public final void addUserMarker(User user, Marker marker) {
		this.users.add(user);
		addMarker(marker);
	}

	@Override
	public final void clearMarkers() {
		super.clearMarkers();
		this.users.clear();
	}

	/**
	 * Throws for a marker that was never added here, because indexOf returns -1 for it.
	 */
	public final User getUserByMarker(Marker marker) {
		int index = indexOf(marker);
		return users.get(index);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		int index = indexOf(marker);
		User user = users.get(index);
		
		RequestCallback callback = new UserProfileCallback();
		callback.response = user;
		// Posted sticky before the screen starts, so the profile remains available to subscribers
		// that register later.
		EventBus.getDefault().postSticky(callback);
		
		String link = user.getU_linkid();
		UserHomeActivity_.intent(context).userLinkId(link).start();
	}

}
