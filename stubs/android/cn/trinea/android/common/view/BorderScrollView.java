// Stand-in for cn.trinea's BorderScrollView: a ScrollView that reports its scrolling and its top and
// bottom borders, and at its bottom leaves the drag to the inner list until its controller lets it scroll up.
package cn.trinea.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BorderScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface OnBorderListener {
        void onTop();

        void onBottom();
    }

    /** Says whether the inner content is at its top, so that the scroll view may scroll up. */
    public interface ScrollController {
        boolean canScrollUp();
    }

    private OnScrollChangedListener onScrollChangedListener;
    private OnBorderListener onBorderListener;
    private ScrollController controller;
    private float lastY;

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    public void setOnBorderListener(OnBorderListener listener) {
        onBorderListener = listener;
    }

    public void setController(ScrollController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && controller != null && !canScrollVertically(1)) {
            boolean up = ev.getY() > lastY;
            lastY = ev.getY();
            if (!up || !controller.canScrollUp()) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
        if (onBorderListener != null) {
            if (t == 0) {
                onBorderListener.onTop();
            } else if (!canScrollVertically(1)) {
                onBorderListener.onBottom();
            }
        }
    }
}
