/*
 * Keeps an in-memory list of users for a list view and turns each position into a reused row view.
 * Callers change the list through addUsers, removeUser and clearUsers, and switch the rank and
 * distance flags on or off. The flags are read on every getView call, so a change applies to rows
 * bound after it.
 */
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
 * List adapter over users; each row is a UserItemView bound with the current rank and distance
 * flags.
 */
@EBean
public class UserAdapter extends BaseAdapter {
	
	@RootContext
	Activity activity;
	private boolean showRank = false;
	private boolean showDistance = true;
	private List<User> users = new ArrayList<User>();

	public final void showRanks() {
		this.showRank = true;
	}

	/**
	 * Removes only the first user whose link id equals linkId. The break right after remove stops
	 * the for-each loop from going on over a list it has just changed, which would throw
	 * ConcurrentModificationException.
	 */
	public final void removeUser(final String linkId) {
		for (User user : users) {
			if (StringUtils.isEqual(user.getU_linkid(), linkId)) {
				users.remove(user);
				break;
			}
		}
	}

	public final void addUsers(final Collection<User> initialUsers) {
		users.addAll(initialUsers);
	}

	public final void hideDistance() {
		this.showDistance = false;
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
		// Items are not exposed by position: every row reports a null item and id 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final UserItemView itemView;
		// A null view means there is no recycled row, so a new one is built from the root
		// activity. Otherwise the recycled view is cast back and bound again with the current
		// flags.
		if (view == null) {
			itemView = UserItemViewImpl.create(activity);
		} else {
			itemView = (UserItemView) view;
		}
		itemView.bind(users.get(position), showRank, showDistance, position);
		return itemView;
	}
}
