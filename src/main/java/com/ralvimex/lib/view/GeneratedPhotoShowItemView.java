/*
 * Builds a read-only photo tile in code and wires up its image view. create constructs the view
 * and runs onFinishInflate itself, which inflates layout_photo_show_item once and notifies this
 * view's own notifier; that notifier's callback assigns imageView from R.id.image. The inherited
 * image setters need this to have run first.
 */
package com.ralvimex.lib.view;

import android.content.Context;
import android.widget.ImageView;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneratedPhotoShowItemView extends PhotoShowItemView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    private GeneratedPhotoShowItemView(Context context) {
        super(context);
        // Registering while this view's notifier is current keeps the callback private to it, and
        // restoring the previous notifier afterwards leaves the shared one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PhotoShowItemView create(Context context) {
        GeneratedPhotoShowItemView view = new GeneratedPhotoShowItemView(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.layout_photo_show_item, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        imageView = ((ImageView) hasViews.findViewById(R.id.image));
    }
}
