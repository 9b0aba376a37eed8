/*
 * Holds products in an ArrayList; ProductActivity edits it through clear, appendProducts and
 * prependProducts and calls notifyDataSetChanged after each. Rows are ProductItemView instances
 * bound one product at a time.
 */
package com.ralvimex.mine.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltadex.entity.Product;

import java.util.ArrayList;
import java.util.Collection;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ProductAdapter extends BaseAdapter {
    @RootContext
    Context context;

    private ArrayList<Product> products = new ArrayList<Product>();

    public final void clear() {
        products.clear();
    }

    public final void appendProducts(Collection<Product> items) {
        products.addAll(items);
    }

    public final void prependProducts(Collection<Product> items) {
        // Inserted at index 0 in their own order: [A, B] with [X, Y] prepended gives [X, Y, A, B].
        products.addAll(0, items);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductItemView view;
        // The cast holds because getView creates every row itself; new rows come from
        // GeneratedProductItemView.build with the injected context.
        if (convertView != null) {
            view = (ProductItemView) convertView;
        } else {
            view = GeneratedProductItemView.build(context);
        }
        view.bindProduct(products.get(position));
        return view;
    }
}
