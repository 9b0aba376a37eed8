/*
 * Builds a StoreItemView from code. create inflates the store row layout into the instance, looks
 * up the four child views by id and leaves them hidden. The constructor ties this object to its
 * own notifier, and onFinishInflate fires that notifier once, which is what fills the view fields.
 */
package com.ralvimex.store;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StoreItemView_ extends StoreItemView
        implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    private StoreItemView_(Context context) {
        super(context);
        // The shared notifier slot is swapped only for the registration call and then restored, so
        // other views being built are not tied to this one's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static StoreItemView create(Context context) {
        StoreItemView_ instance = new StoreItemView_(context);
        // A view built in code gets no inflate callback from a layout inflater, so create calls
        // onFinishInflate itself.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        // The flag stops a later onFinishInflate call from inflating the layout a second time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.layout_store_item, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        rangeView = (TextView) hasViews.findViewById(R.id.s_range);
        addressView = (TextView) hasViews.findViewById(R.id.s_address);
        nameView = (TextView) hasViews.findViewById(R.id.s_name);
        iconView = (ImageView) hasViews.findViewById(R.id.s_icon);
        super.hideViews();
    }
}
