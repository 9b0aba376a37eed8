/*
 * Supplies the info-window views for store markers and handles taps on those windows. addStore
 * keeps a Store list in step with the base adapter's marker list, so an info-window index or a
 * marker's index selects its Store. clearMarkers empties both lists together.
 */
package com.ralvimex.store;

import android.content.Context;
import android.view.View;

import com.amap.api.maps2d.model.Marker;
import com.seltadex.entity.Store;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.StoreApi;
import com.ralvimex.fishery.BaseMarkerInfoAdapter;
import com.ralvimex.fishingapp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class StoreMarkerInfoAdapter extends BaseMarkerInfoAdapter {

    @RootContext
    Context context;

    private List<Store> stores = new ArrayList<>();

    @Override
    public final View createInfoView(int index, View convertView) {
        StoreMapItemView itemView;

        if (convertView == null) {
            itemView = StoreMapItemView_.create(context);
        } else {
            // A reused view is rebound to the store at this index, so it shows the current
            // marker's data.
            itemView = (StoreMapItemView) convertView;
        }

        itemView.bind(stores.get(index));
        itemView.setBackgroundResource(R.drawable.mapbg);

        return itemView;
    }

    public final void addStore(Store store, Marker marker) {
        stores.add(store);
        addMarker(marker);
    }

    @Override
    public final void clearMarkers() {
        super.clearMarkers();

        stores.clear();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        int index = indexOf(marker);
        // A tapped info window hands its store to the store home screen through a sticky detail
        // event, the same way list rows do.
        Store store = stores.get(index);

        RequestCallback callback = new StoreApi.StoreDetailCallback();
        callback.response = store;
        EventBus.getDefault().postSticky(callback);

        StoreHomeActivity_.intent(context).start();
    }
}
