// Stand-in for com.melnykov.fab.FloatingActionButton: a round image button that slides away while a
// list scrolls down and comes back when it scrolls up.
package com.melnykov.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fab_colorNormal and other fab_ attributes are not read, while the library colours
        // its circle from them.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFF2399F0);
            setBackground(circle);
        }
    }

    /** A scroll listener for listView that hides this button while the list scrolls down. */
    public AbsListView.OnScrollListener getAttachedListViewOnScrollListener(ListView listView) {
        return new AbsListView.OnScrollListener() {
            private int lastFirst;
            private int lastTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                View child = view.getChildAt(0);
                int top = child == null ? 0 : child.getTop();
                if (first > lastFirst || (first == lastFirst && top < lastTop)) {
                    animate().translationY(getHeight() * 2);
                } else if (first < lastFirst || top > lastTop) {
                    animate().translationY(0);
                }
                lastFirst = first;
                lastTop = top;
            }
        };
    }
}
