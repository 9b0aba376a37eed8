/*
 * Holds the callback type for a request that returns a list of products.
 */
package com.ralvimex.api;

import com.seltadex.entity.Product;

import java.util.List;

public final class ProductApi {

    public static final class ProductListCallback extends RequestCallback<Product, List<Product>> {
    }
}
