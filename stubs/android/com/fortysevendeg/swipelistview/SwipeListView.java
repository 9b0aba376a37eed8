// Stand-in for com.fortysevendeg.swipelistview.SwipeListView (not served): a ListView whose rows
// open with a swipe to the left. A row is a ViewGroup whose last child (the front, drawn on top)
// slides left by the width of its first child (the back with its buttons); a swipe to the right or
// a touch on another row closes it again.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class SwipeListView extends ListView {

    private final int touchSlop;
    private float downX;
    private float downY;
    private View touchedRow;
    private View openFront;

    public SwipeListView(Context context, AttributeSet attrs) {
        // The library's swipeFrontView and swipeBackView attributes are not read; each row's last
        // and first children take their place.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            int position = pointToPosition((int) downX, (int) downY);
            touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            if (openFront != null && (touchedRow == null || openFront.getParent() != touchedRow)) {
                openFront.setTranslationX(0);
                openFront = null;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && swipe(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && swipe(event) || super.onTouchEvent(event);
    }

    /** Opens or closes the touched row on a horizontal move past the touch slop. */
    private boolean swipe(MotionEvent event) {
        float dx = event.getX() - downX;
        if (!(touchedRow instanceof ViewGroup) || Math.abs(dx) < touchSlop
                || Math.abs(dx) < Math.abs(event.getY() - downY)) {
            return false;
        }
        ViewGroup row = (ViewGroup) touchedRow;
        if (row.getChildCount() < 2) {
            return false;
        }
        View front = row.getChildAt(row.getChildCount() - 1);
        front.setTranslationX(dx < 0 ? -row.getChildAt(0).getWidth() : 0);
        openFront = dx < 0 ? front : null;
        return true;
    }
}
