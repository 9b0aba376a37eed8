package com.ralvimex.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltadex.entity.User;
import com.ralvimex.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * List adapter over users; each row is a UserItemView bound with the current selection and avatar
 * flags.
 */
@EBean
public class UserAdapter extends BaseAdapter {
	
	@RootContext
	Activity activity;
	private boolean selectionMode = false;
	private boolean avatarVisible = true;
	private List<User> users = new ArrayList<User>();

	public final void enableSelection() {
		this.selectionMode = true;
	}

	/**
	 * Removes only the first user whose link id matches; the loop breaks at once, so removing
	 * during iteration does not throw.
	 */
	public final void removeUser(final String u_linkid) {
		for (User user : users) {
			if (StringUtils.isEqual(user.getU_linkid(), u_linkid)) {
				users.remove(user);
				break;
			}
		}
	}

	public final void addUsers(final Collection<User> initialUsers) {
		users.addAll(initialUsers);
	}

	public final void hideAvatar() {
		this.avatarVisible = false;
	}

	public final void clearUsers() {
		users.clear();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0 for every position, so callers must not rely on getItem or
		// getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final UserItemView itemView;
		// Recycled rows are reused as-is, so every row view must be a UserItemView.
		if (view == null) {
			itemView = UserItemViewImpl.create(activity);
		} else {
			itemView = (UserItemView) view;
		}
		itemView.bind(users.get(position), selectionMode, avatarVisible, position);
		return itemView;
	}
}
