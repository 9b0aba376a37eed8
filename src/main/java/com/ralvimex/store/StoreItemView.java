/*
 * Shows one store as a list row and opens the store home screen when tapped. bind fills the icon,
 * name, address and distance views from a Store, and the row stays hidden and unclickable until
 * bind runs. On a click, the Store is put in a sticky EventBus event before the next activity
 * starts, so that screen can read it after it subscribes.
 */
package com.ralvimex.store;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltadex.entity.Store;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.StoreApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.geo.DistanceFormatter;
import com.ralvimex.lib.util.ImageUtils;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.util.ImageLoaderHelper;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_store_item)
public class StoreItemView extends LinearLayout implements View.OnClickListener {

    @ViewById
    ImageView iconView;
    @ViewById
    TextView nameView;
    @ViewById
    TextView addressView;
    @ViewById
    TextView rangeView;

    private Store store;

    public StoreItemView(Context context) {
        super(context);

        // setOnClickListener marks the view clickable, so setClickable(false) must come after it
        // to keep taps inert until bind supplies a store.
        setOnClickListener(this);
        setClickable(false);
    }

    final void hideViews() {
        iconView.setVisibility(GONE);
        nameView.setVisibility(GONE);
        addressView.setVisibility(GONE);
        rangeView.setVisibility(GONE);
    }

    public final void bind(Store store) {
        this.store = store;

        // Hiding everything first keeps a reused row from showing the previous store's values
        // while this one is being filled.
        hideViews();

        String icon = store.getS_icon();
        ImageLoaderHelper.displayPhoto(ImageUtils.toAbsoluteUrl(icon), iconView);
        iconView.setVisibility(VISIBLE);

        String name = store.getS_name();
        nameView.setText(name);
        nameView.setVisibility(VISIBLE);

        String address = store.getS_address();
        addressView.setText(address);
        addressView.setVisibility(VISIBLE);

        String rangeStr = store.getS_range();
        // The range arrives as a string; it is parsed to a number, and the formatter turns that
        // number into the displayed distance text.
        double range = NumberUtils.toDouble(rangeStr);
        rangeView.setText(DistanceFormatter.formatDistance(range));
        rangeView.setVisibility(VISIBLE);

        setClickable(true);
    }

    @Override
    public void onClick(View v) {
        RequestCallback callback = new StoreApi.StoreDetailCallback();
        callback.response = store;
        EventBus.getDefault().postSticky(callback);

        StoreHomeActivity_.intent(getContext()).start();
    }
}
