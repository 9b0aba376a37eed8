/*
 * Forwards a click on a row's go-see button to that row's openProduct, which opens the product
 * page when one is bound.
 */
package com.ralvimex.mine.product;

import android.view.View;

final class ProductItemClickListener implements View.OnClickListener {
    final GeneratedProductItemView itemView;

    ProductItemClickListener(GeneratedProductItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        itemView.openProduct();
    }
}
