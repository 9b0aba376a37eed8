/*
 * Forwards a back-button click to the activity's backClicked, which runs the activity's own back
 * handling.
 */
package com.ralvimex.mine.product;

import android.view.View;

final class WebViewBackClickListener implements View.OnClickListener {
    final ProductWebViewActivity_ activity;

    WebViewBackClickListener(ProductWebViewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.backClicked();
    }
}
