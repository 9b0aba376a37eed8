/*
 * Gives both photo tile kinds one frame whose public setImageResource and setImagePath forward to
 * the subclass hooks, so the adapter can bind either kind through this type.
 */
package com.ralvimex.lib.view;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BasePhotoItemView extends FrameLayout {

    public BasePhotoItemView(Context context) {
        super(context);
    }

    protected abstract void applyImageResource(int resId);

    protected abstract void applyImagePath(String path);

    public void setImageResource(int resId) {
        applyImageResource(resId);
    }

    public final void setImagePath(String path) {
        applyImagePath(path);
    }

}
