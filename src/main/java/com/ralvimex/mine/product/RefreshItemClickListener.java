/*
 * Handles the reload alert's buttons: position 0, the only confirm button, reloads the WebView and
 * ends the refresh; -1 only ends the refresh; any other position does nothing.
 */
package com.ralvimex.mine.product;

import com.bigkoo.alertview.OnItemClickListener;

final class RefreshItemClickListener implements OnItemClickListener {

    final ProductWebViewActivity activity;

    RefreshItemClickListener(ProductWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(Object object, int position) {
        if (position == -1) {
            activity.refreshLayout.refreshComplete();
        } else if (position == 0) {
            activity.webView.reload();
            activity.refreshLayout.refreshComplete();
        }
    }
}
