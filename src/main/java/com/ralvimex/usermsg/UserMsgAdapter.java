/*
 * Backs a ListView with an in-memory list of UserMsg objects that callers change through clear,
 * addFirst, addAll and removeById. None of these methods call notifyDataSetChanged, so callers
 * must refresh the list themselves. Each row is a UserMsgItemView bound to the message at its
 * position.
 */
package com.ralvimex.usermsg;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltadex.entity.UserMsg;
import com.ralvimex.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class UserMsgAdapter extends BaseAdapter {
	@RootContext
	Activity activity;
	/**
	 * Read only when a row view is first built, so changing it leaves recycled rows in their old
	 * mode.
	 */
	public boolean compactMode;
	private List<UserMsg> messages = new ArrayList<UserMsg>();
	/**
	 * Shared by all rows, which read and write their own entry by list position.
	 */
	private SparseBooleanArray commentStates = new SparseBooleanArray();

	public final void clear() {
		messages.clear();
	}

	public final void addFirst(UserMsg userMsg) {
		messages.add(0, userMsg);
	}
	
	/**
	 * Removes only the first message whose id matches and does nothing for a null id; breaking
	 * right after remove keeps the for-each loop from going on over a changed list.
	 */
	public final void removeById(String umId) {
		if (umId != null) {
			for (UserMsg msg : messages) {
				if (StringUtils.isEqual(umId, msg.getUm_id())) {
					messages.remove(msg);
					break;
				}
			}
		}
	}
	
	public final void addAll(Collection<UserMsg> collection) {
		messages.addAll(collection);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		final UserMsgItemView view;
		// Recycled views are assumed to be UserMsgItemView, since this adapter builds no other row
		// type.
		if (convertView == null) {
			view = UserMsgItemView_.build(activity, compactMode);
		} else {
			view = (UserMsgItemView) convertView;
		}
		view.setCommentStates(commentStates, position);
		view.bind(messages.get(position));
		return view;
	}
}
