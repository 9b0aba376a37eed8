/*
 * Ends the pull-to-refresh when the reload alert closes, whatever closed it, so the refresh header
 * does not stay open.
 */
package com.ralvimex.mine.product;

import com.bigkoo.alertview.OnDismissListener;

final class RefreshDismissListener implements OnDismissListener {

    final ProductWebViewActivity activity;

    RefreshDismissListener(ProductWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(Object object) {
        activity.refreshLayout.refreshComplete();
    }
}
