/*
 * Holds the UserConcern rows for a ListView and renders each through a recycled UserConcernItem
 * bound with currentUserId. Rows are added in bulk, cleared, or removed one at a time, and callers
 * must call notifyDataSetChanged themselves afterwards.
 */
package com.ralvimex.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltadex.entity.UserConcern;
import com.ralvimex.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 用户关注适配器
 */
@EBean
public class UserConcernAdapter extends BaseAdapter {

    private List<UserConcern> concerns = new ArrayList<UserConcern>();

    @RootContext
    Activity activity;

    /**
     * Passed to every row's bind call together with that row's concern.
     */
    String currentUserId;

    /**
     * 移除一个
     *
     * @param match
     */
    public final String removeConcern(UserConcern match) {
        // Tries the exact object via equals first, then falls back to the first row with the same
        // uc_id; returns the removed row's link id, or null when neither matches.
        if (!concerns.contains(match)) {
            String ucId = match.getUc_id();

            for (UserConcern concern : concerns) {
                if (StringUtils.isEqual(ucId, concern.getUc_id())) {
                    String linkId = concern.getU_linkid();
                    // Removing inside the for-each works only because the method returns at once;
                    // letting the loop continue would make the iterator throw
                    // ConcurrentModificationException.
                    concerns.remove(concern);
                    return linkId;
                }
            }
        } else {
            concerns.remove(match);
            return match.getU_linkid();
        }
        return null;
    }

    /**
     * 清除所有
     */
    public final void clear() {
        concerns.clear();
    }

    /**
     * 添加
     *
     * @param concerns
     */
    public final void addConcerns(Collection<UserConcern> concerns) {
        this.concerns.addAll(concerns);
    }

    @Override
    public int getCount() {
        return concerns.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        UserConcernItem item;
        // A null convertView means there is no row to recycle, so a new item is created; otherwise
        // the old row is reused and rebound.
        if (convertView == null) {
            item = UserConcernItemInflater.create(activity);
        } else {
            item = (UserConcernItem) convertView;
        }
        item.bind(concerns.get(position), currentUserId);
        return item;
    }
}
