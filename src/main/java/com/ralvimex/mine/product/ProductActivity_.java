/*
 * Starts and sets up the product list screen. onCreate installs this instance's notifier, creates
 * the adapter, asks for the no-title window and sets the layout; each setContentView override then
 * fires the notifier, whose onViewChanged binds views, hooks the back button, wires the refresh
 * and load-more handlers and starts a refresh. ProductActivityBuilder makes the launching intent.
 */
package com.ralvimex.mine.product;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductActivity_ extends ProductActivity  implements HasViews, OnViewChangedListener {
    private Handler handler = new Handler(Looper.getMainLooper());

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static ProductActivity_.ProductActivityBuilder intentBuilder(Context context) {
        return new ProductActivity_.ProductActivityBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setContentView fires the notifier field directly, so restoring the previous static
        // notifier does not stop the layout notification.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter must exist before setContentView, because onViewChanged hands it to
        // listView.
        adapter = ProductAdapterBean.create(this);

        // The no-title feature has to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_product);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only before ECLAIR is the back key mapped to onBackPressed here, and only for a
        // non-repeated press; the key still goes on to super.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static final class ProductActivityBuilder
            extends ActivityIntentBuilder<ProductActivityBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ProductActivityBuilder(Context context) {
            super(context, ProductActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Start order: support fragment, framework fragment, then an Activity context; the
            // fragment routes return the result to that fragment. A non-Activity context cannot
            // receive results, so requestCode is dropped there. Options go along only on
            // JELLY_BEAN and later, never on the support fragment route.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode,
                        lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.listView = (ListView) hasViews.findViewById(R.id.listView);
        this.titleText = (TextView) hasViews.findViewById(R.id.tv_title);
        this.loadMoreContainer = (LoadMoreListViewContainer) hasViews.findViewById(R.id.moreContainer);
        this.refreshLayout = (PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame);
        View view_back = hasViews.findViewById(R.id.btn_back);
        if (view_back != null) {
            view_back.setOnClickListener(new BackClickListener(this));
        }
        super.initBaseViews();
        // Set before autoRefresh so the first load's response or error closes the pull indicator
        // instead of touching offset.
        refreshing = true;
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(this);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);
        listView.setAdapter(adapter);
        // Last, so the handlers and adapter are in place when the refresh reaches onRefreshBegin
        // through the PtrHandler set above.
        refreshLayout.autoRefresh();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant fires the notifier, so replacing the layout rebinds views
        // and starts another refresh.
        notifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }
}
