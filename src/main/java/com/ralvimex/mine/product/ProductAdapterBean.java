/*
 * Creates the adapter and copies its Context into the inherited context field that getView uses to
 * build rows.
 */
package com.ralvimex.mine.product;

import android.content.Context;

public final class ProductAdapterBean extends ProductAdapter {
    private Context context_;

    private ProductAdapterBean(Context context) {
        super();
        context_ = context;
        this.context = context_;
    }

    public static ProductAdapterBean create(Context context) {
        return new ProductAdapterBean(context);
    }
}
