/*
 * Store detail screen logic. It handles back, shows a not-yet-available alert for the more button,
 * opens the store map, and makes the title bar opaque once the page is scrolled. openStoreMap
 * hands the current store to the map screen as a sticky StoreDetailCallback before starting it.
 * onBackPressed dismisses an open alert before closing the screen.
 */
package com.ralvimex.store;

import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.view.BorderScrollView;

import com.bigkoo.alertview.AlertView;
import com.seltadex.entity.Store;
import com.ralvimex.api.StoreApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.util.AlertHelper;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_store_home)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class StoreHomeBaseActivity extends BaseActivity implements
        BorderScrollView.OnScrollChangedListener {

    /**
     * Set by StoreHomeActivity_ from the sticky detail event. It stays null if no event was
     * waiting, and openStoreMap then posts a null response.
     */
    Store store;

    @ViewById
    ImageView iconView;

    @ViewById
    TextView nameView, addressView, rangeView, phoneView;

    @ViewById
    View titleBar;

    @ViewById
    BorderScrollView scrollView;

    @Click(R.id.btn_back)
    public final void goBack() {
        onBackPressed();
    }

    @Click(R.id.btn_more)
    public final void showNotOpenAlert() {
        AlertView alertView = AlertHelper.showAlert("提示", "功能暂未开通！", "取消",
                null, null, this, AlertView.Style.ActionSheet, null);
        alertView.setCancelable(true);
        alertView.show();
    }

    @SuppressWarnings("deprecation")
    @Click({
            R.id.route, R.id.btn_navigation
    })
    public final void openStoreMap() {
        StoreApi.StoreDetailCallback callback = new StoreApi.StoreDetailCallback();
        callback.response = store;
        // The event is sticky, so the map activity can still read it after it starts.
        EventBus.getDefault().postSticky(callback);
        StoreMapActivity_.intent(this).start();
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes a showing alert; a second press leaves the screen.
        if (AlertHelper.isAlertShowing(this)) {
            AlertHelper.dismissAlert(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Any scroll below the top gives the opaque color with alpha 0xFF. Back at the top, the
        // same color is used with alpha 0, making the bar transparent.
        if (t > 0) {
            titleBar.setBackgroundColor(0xFF2399F0);
        } else {
            titleBar.setBackgroundColor(0x002399F0);
        }
    }
}
