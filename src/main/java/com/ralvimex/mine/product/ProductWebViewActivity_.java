/*
 * Starts and sets up the product web page screen. The builder stores "url", "fromAd" and
 * "isFromBackground" as intent extras; readIntentExtras copies them into url, returnToHome and
 * fromBackground during onCreate and again whenever setIntent runs, including from onNewIntent.
 * setContentView then fires the notifier, whose onViewChanged binds the title, web view and
 * refresh layout, hooks the back button and calls setupWebView.
 */
package com.ralvimex.mine.product;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductWebViewActivity_ extends ProductWebViewActivity  implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static ProductWebViewActivity_.ProductWebViewActivityBuilder intentBuilder(Context context) {
        return new ProductWebViewActivity_.ProductWebViewActivityBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras must be read before super.onCreate and the content view, so setupWebView sees
        // the url.
        readIntentExtras();
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // finish from readIntentExtras only asks the activity to close, so onCreate still
        // continues and the layout and setupWebView still run.
        setContentView(R.layout.activity_product_webview);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same pre-ECLAIR back key mapping as the product list: a non-repeated press only, then
        // super.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static final class ProductWebViewActivityBuilder
            extends ActivityIntentBuilder<ProductWebViewActivityBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ProductWebViewActivityBuilder(Context context) {
            super(context, ProductWebViewActivity_.class);
        }

        public final ProductWebViewActivity_.ProductWebViewActivityBuilder withFromAd() {
            // Always stores true; when the extra is absent readIntentExtras leaves returnToHome as
            // it was.
            return super.extra("fromAd", true);
        }

        public final ProductWebViewActivity_.ProductWebViewActivityBuilder withUrl(String url) {
            return super.extra("url", url);
        }

        /**
         * Stored as "isFromBackground" and read into fromBackground.
         */
        public final ProductWebViewActivity_.ProductWebViewActivityBuilder withFromBackground(boolean isFromBackground) {
            return super.extra("isFromBackground", isFromBackground);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Same start order as ProductActivityBuilder: support fragment, framework fragment,
            // Activity context, then a plain context that cannot return a result.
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
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This call goes through the setIntent override below, so a new intent reloads the extras
        // into the fields.
        setIntent(intent);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Keys are copied only when present, so a later intent lacking one keeps the earlier
        // value; a new intent with no "url" keeps the old url and does not finish. A null bundle
        // reads nothing and never finishes.
        if (extras_ != null) {
            if (extras_.containsKey("isFromBackground")) {
                this.fromBackground = extras_.getBoolean("isFromBackground");
            }
            if (extras_.containsKey("url")) {
                this.url = extras_.getString("url");
            }
            if (extras_.containsKey("fromAd")) {
                // "fromAd" is read into returnToHome, not into a field of the same name.
                this.returnToHome = extras_.getBoolean("fromAd");
            }
            // finish runs when extras exist but no intent so far has supplied a url.
            if (this.url == null) {
                finish();
            }
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.titleText = (TextView) hasViews.findViewById(R.id.tv_title);
        this.webView = (WebView) hasViews.findViewById(R.id.webView);
        this.refreshLayout = (PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame);
        View view_back= hasViews.findViewById(R.id.btn_back);
        if (view_back != null) {
            view_back.setOnClickListener(new WebViewBackClickListener(this));
        }
        // setupWebView (the @AfterViews method) runs only after all fields are bound.
        setupWebView();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read after super stores the new intent, so getIntent inside readIntentExtras
        // returns it.
        readIntentExtras();
    }
}
