/*
 * Loads a stored URL into the activity's WebView when run; loadPage posts it to that WebView, so
 * the load runs from the view's message queue rather than inside the caller.
 */
package com.ralvimex.mine.product;

final class LoadUrlRunnable implements Runnable {
    private final String url;
    final ProductWebViewActivity activity;

    LoadUrlRunnable(ProductWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        activity.webView.loadUrl(url);
    }
}
