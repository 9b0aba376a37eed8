/*
 * Hands a failed product query's VolleyError to showLoadError, which ends the refresh or rolls
 * back the load-more offset.
 */
package com.ralvimex.mine.product;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProductErrorListener implements Response.ErrorListener {
    final ProductActivity activity;

    ProductErrorListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.showLoadError(error);
    }
}
