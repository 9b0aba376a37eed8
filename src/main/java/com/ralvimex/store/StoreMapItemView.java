/*
 * Info-window view for one store marker. It shows the store's name and phone, opens the store home
 * screen when tapped, and starts navigation from its navigation button. chooseMap lists the
 * installed map apps and asks for a location tagged with this view. The matching location event
 * stores the user's position and shows an action sheet of those apps, and a choice there launches
 * navigation from the user to the store. The view is an EventBus subscriber only while attached to
 * a window, so the location reply must arrive while it is attached.
 */
package com.ralvimex.store;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.Store;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.StoreApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.map.MapNavigator;
import com.ralvimex.lib.map.NavigationParams;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.LocationHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_store_map_item)
public class StoreMapItemView extends LinearLayout implements
        View.OnClickListener,
        OnItemClickListener {

    @ViewById
    TextView nameView;
    @ViewById
    TextView phoneView;

    private Store store;

    public StoreMapItemView(Context context) {
        super(context);

        setOnClickListener(this);
        // setClickable(false) comes after setOnClickListener, which turns clickability on, so taps
        // do nothing until bind runs.
        setClickable(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Subscribed only while attached, so the location reply reaches this view and the bus does
        // not keep a detached view.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    public final void bind(Store store) {
        this.store = store;

        String name = store.getS_name();
        nameView.setText(name);
        nameView.setVisibility(VISIBLE);

        String phone = store.getS_phone();
        phoneView.setText(phone);
        phoneView.setVisibility(VISIBLE);

        setClickable(true);

        String lat = store.getS_lat();
        String lon = store.getS_lng();
        double latValue = NumberUtils.toDouble(lat);
        double lonValue = NumberUtils.toDouble(lon);
        // The store position is parsed once at bind time for the later navigation request.
        this.storeLatLng = new LatLng(latValue, lonValue);
    }

    @Override
    public void onClick(View v) {
        RequestCallback callback = new StoreApi.StoreDetailCallback();
        callback.response = store;
        // Sticky posting leaves the store on the bus for the store home screen to read once it
        // subscribes.
        EventBus.getDefault().postSticky(callback);

        StoreHomeActivity_.intent(getContext()).start();
    }

    /**
     * User position from the last successful location reply. It is set before the action sheet is
     * shown, so onItemClick can rely on it.
     */
    private LatLng myLatLng;
    private LatLng storeLatLng;

    /**
     * Names of the installed map apps, in the order the action sheet lists them; the position
     * passed to onItemClick indexes into this list.
     */
    private List<String> mapApps;

    @Click(R.id.btn_navigation)
    public final void chooseMap() {
        List<String> apps = MapNavigator.getInstalledMapApps(getContext());
        // With no map app installed there is nothing to choose, so the location request is
        // skipped.
        if (apps.isEmpty()) {
            SVProgressHUD.showInfoWithStatus(getContext(), "请安装地图软件",
                    SVProgressHUD.SVProgressHUDMaskType.None);
        } else {
            if (mapApps == null) {
                mapApps = apps;
            } else {
                // Refilled in place on later calls, so the same list object backs each new action
                // sheet.
                mapApps.clear();
                mapApps.addAll(apps);
            }

            // Both the location helper and the action sheet need an Activity, so any other context
            // ends with an error message instead.
            if (getContext() instanceof Activity) {
                SVProgressHUD.showWithMaskType(getContext(), SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
                LocationHelper.requestLocationWithTag((Activity) getContext(), this);
            } else {
                SVProgressHUD.showErrorWithStatus(getContext(), "定位失败，请稍后再试！",
                        SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
            }
        }
    }

    public void onEventMainThread(LocationCallback callback) {
        // Replies meant for other requesters, including the map activity, are ignored.
        if (!callback.matches(this)) {
            return;
        }

        SVProgressHUD.getInstance(getContext()).dismiss();
        if (callback.isFailed()) {
            SVProgressHUD.showErrorWithStatus(getContext(), "定位失败，请稍后再试！",
                    SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
        } else {
            AMapLocation aMapLocation = callback.response;
            this.myLatLng = new LatLng(aMapLocation.getLatitude(),
                    aMapLocation.getLongitude());

            // This view is the item listener, so the user's choice comes back to onItemClick.
            AlertView alertView = new AlertView("选择地图", null, "取消",
                    null, mapApps.toArray(new String[mapApps.size()]),
                    (Activity) getContext(), AlertView.Style.ActionSheet, this);
            alertView.setCancelable(true);
            alertView.show();
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // -1 is the cancel button
        if (position == -1) {
            return;
        }

        String app = mapApps.get(position);
        NavigationParams params = new NavigationParams();
        params.startName = "我的位置";
        params.startLatitude = myLatLng.latitude;
        params.startLongitude = myLatLng.longitude;
        params.endName = store.getS_name();
        params.endLatitude = storeLatLng.latitude;
        params.endLongitude = storeLatLng.longitude;
        // The chosen label is matched against the three supported apps; a label that matches none
        // of them starts no navigation.
        if ("高德地图".equals(app)) {
            MapNavigator.navigateWithAmap(getContext(), params);
        } else if ("百度地图".equals(app)) {
            MapNavigator.navigateWithBaidu(getContext(), params);
        } else if ("腾讯地图".equals(app)) {
            MapNavigator.navigateWithTencent(getContext(), params);
        }
    }
}
