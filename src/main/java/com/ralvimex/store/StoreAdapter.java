/*
 * Holds a list of stores for a ListView and shows one StoreItemView per row. addStores appends and
 * clear empties the list. Neither calls notifyDataSetChanged, so callers must call it after
 * changing the list.
 */
package com.ralvimex.store;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltadex.entity.Store;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class StoreAdapter extends BaseAdapter {

    @RootContext
    Activity activity;

    private List<Store> stores = new ArrayList<Store>();

    public final void clear() {
        stores.clear();
    }

    public final void addStores(List<Store> list) {
        stores.addAll(list);
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    /**
     * Returns null for every position. Rows take their data straight from stores in getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns 0 for every position, so item ids do not tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StoreItemView storeView;
        // Reuses a recycled row when one is given. Such a row can only have come from this method,
        // so it is cast to StoreItemView.
        if (convertView == null) {
            storeView = StoreItemView_.create(activity);
        } else {
            storeView = (StoreItemView) convertView;
        }
        storeView.bind(stores.get(position));

        return storeView;
    }

}
