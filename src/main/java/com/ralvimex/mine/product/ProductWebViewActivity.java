/*
 * Shows a product page in a WebView inside a pull-to-refresh frame, with a title taken from the
 * page. Once the views are bound, setupWebView sets the clients and settings and posts the first
 * load of the url extra; links from the page go back through loadPage, and a pull asks in an alert
 * before reloading. Back steps through the WebView history and, when none is left, leaves the
 * page, opening home in one case. A progress HUD covers the page from each page start until it
 * finishes or fails.
 */
package com.ralvimex.mine.product;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.ralvimex.fishingapp.HomeActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.util.AlertHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@SuppressLint("SetJavaScriptEnabled")
@EActivity(R.layout.activity_product_webview)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ProductWebViewActivity extends BaseActivity implements PtrHandler {
    @ViewById
    TextView titleText;

    @ViewById
    WebView webView;

    @ViewById
    PtrClassicFrameLayout refreshLayout;

    /**
     * Page to open, passed in the intent; loaded once in setupWebView.
     */
    @Extra
    String url;

    /**
     * Read from the "fromAd" extra; exitPage opens home only when this is true and fromBackground
     * is false.
     */
    @Extra("fromAd")
    boolean returnToHome = false;

    @Extra("isFromBackground")
    boolean fromBackground = false;

    @Click(R.id.btn_back)
    public final void backClicked() {
        onBackPressed();
    }

    @AfterViews
    public final void setupWebView() {
        initBaseViews();
        // The refresh frame calls back into this activity through PtrHandler: checkCanDoRefresh
        // and onRefreshBegin.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(this);
        webView.setWebViewClient(new ProductWebViewClient());
        webView.setWebChromeClient(new ProductWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocus();
        // The first load goes through loadPage too, so it runs posted to the WebView rather than
        // inside this call.
        loadPage(url);
    }

    protected final void loadPage(String url) {
        // Both the first load and each followed link take this path.
        webView.post(new LoadUrlRunnable(this, url));
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // The WebView is checked in place of the passed content view, so the pull starts only when
        // the page itself can be pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, webView, header);
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history, with one exception: if the previous entry is the payment
        // page with instCode=ALIPAY, it jumps two entries back, so that page is skipped. With
        // history [product, pay page, result] at index 2 it goes to product; at index 1 the
        // two-step jump is impossible and the page is left.
        if (webView.canGoBack()) {
            final WebBackForwardList backForwardList = webView.copyBackForwardList();
            final int currentIndex = backForwardList.getCurrentIndex();
            // canGoBack true but an index of 0 also leaves the page.
            if (currentIndex > 0) {
                String lastUrl = backForwardList.getItemAtIndex(currentIndex - 1).getUrl();
                if (lastUrl.contains("weixinPayForWJ.html") && lastUrl.contains("instCode=ALIPAY")) {
                    if (webView.canGoBackOrForward(-2)) {
                        webView.goBackOrForward(-2);
                    } else {
                        exitPage();
                    }
                } else {
                    webView.goBack();
                }
            } else {
                exitPage();
            }
        } else {
            exitPage();
        }
    }

    /**
     * If an alert is open, the first back press only closes it. Otherwise the page leaves, opening
     * home only when it was opened from the splash ad and the home isn't running behind it.
     */
    private void exitPage() {
        if (AlertHelper.isAlertShowing(this)) {
            AlertHelper.dismissAlert(this);
        } else {
            webView.clearHistory();
            if (returnToHome && !fromBackground) {
                HomeActivity_.intent(this).start();
            }
            // The parent's onBackPressed is called directly, so leaving does not pass through this
            // class's history checks again.
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // A pull opens an alert with cancel and one confirm button; the item listener reloads on
        // confirm, and it and the dismiss listener both end the refresh, so the frame's header
        // closes whichever way the alert goes.
        AlertHelper.showAlert("提示", "确定重新加载吗？", "取消", new String[]{"确定"},
                null, this, AlertView.Style.Alert,
                new RefreshItemClickListener(this)).setCancelable(true)
                .setOnDismissListener(new RefreshDismissListener(this)).show();
    }

    /**
     * Routes each link the page follows and shows or hides the progress HUD around page loads.
     */
    final class ProductWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Web links go back through loadPage, so they open in this WebView and not in an
            // outside browser; a link of an app's own scheme (e.g. a payment app's) goes to it.
            if (!URLUtil.isNetworkUrl(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no app takes it: the page stays
                }
                return true;
            }
            loadPage(url);
            return true;
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // An error dismisses the HUD as a finished page does, so a failed load does not leave
            // the screen masked.
            com.bigkoo.svprogresshud.SVProgressHUD.getInstance(ProductWebViewActivity.this).dismiss();
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Each page start, including links and reloads, shows the HUD again with the
            // BlackCancel mask.
            com.bigkoo.svprogresshud.SVProgressHUD.showWithMaskType(ProductWebViewActivity.this, com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            com.bigkoo.svprogresshud.SVProgressHUD.getInstance(ProductWebViewActivity.this).dismiss();
        }
    }

    final class ProductWebChromeClient extends WebChromeClient {
        @Override
        public final void onReceivedTitle(WebView webView, String title) {
            // The header shows whatever title the loaded page reports, replacing the previous one.
            titleText.setText(title);
        }
    }
}
