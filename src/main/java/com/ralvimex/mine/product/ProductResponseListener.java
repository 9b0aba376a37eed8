package com.ralvimex.mine.product;

import com.android.volley.Response;
import com.seltadex.entity.Product;

import java.util.List;

/**
 * Routes responses by time-limit type. The time-limited offers (type "1") are put in front of the
 * list; the pages (type "2" on refresh, none on load-more) go through the page path.
 */
final class ProductResponseListener implements Response.Listener<List<Product>> {
    private final String type;
    final ProductActivity activity;

    ProductResponseListener(ProductActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onResponse(List<Product> items) {
        if ("1".equals(type)) {
            activity.prependProducts(items);
        } else {
            activity.showProductPage(items);
        }
    }
}
