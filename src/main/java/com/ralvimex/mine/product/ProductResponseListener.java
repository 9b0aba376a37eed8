package com.ralvimex.mine.product;

import com.android.volley.Response;
import com.seltadex.entity.Product;

import java.util.List;

/**
 * Routes responses by time-limit type. Only type "2" goes through the page path; every other
 * value, null included, prepends.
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
        if ("2".equals(type)) {
            activity.showProductPage(items);
        } else {
            activity.prependProducts(items);
        }
    }
}
