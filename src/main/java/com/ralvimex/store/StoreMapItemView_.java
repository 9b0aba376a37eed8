/*
 * Builds a StoreMapItemView from code. create inflates the store map item layout, fills the name
 * and phone fields by id, and hooks the navigation button to chooseMap through a
 * NavigateClickListener. Name and phone start invisible, keeping their layout space, until bind
 * shows them. The notifier setup in the constructor works as in StoreItemView_.
 */
package com.ralvimex.store;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreMapItemView_ extends StoreMapItemView
        implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    private StoreMapItemView_(Context context) {
        super(context);
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static StoreMapItemView create(Context context) {
        StoreMapItemView_ instance = new StoreMapItemView_(context);
        // A view built in code gets no inflate callback, so create runs onFinishInflate itself;
        // the inflated flag stops a second inflation.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.layout_store_map_item, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        phoneView = (TextView) hasViews.findViewById(R.id.s_phone);
        nameView = (TextView) hasViews.findViewById(R.id.s_name);
        View view_navigation = hasViews.findViewById(R.id.btn_navigation);
        // The null check lets a layout without the navigation button still build.
        if (view_navigation != null) {
            view_navigation.setOnClickListener(new NavigateClickListener(this));
        }
        nameView.setVisibility(View.INVISIBLE);
        phoneView.setVisibility(View.INVISIBLE);
    }
}
