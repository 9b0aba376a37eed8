/*
 * A grid view that measures tall enough for all of its rows instead of scrolling, and that takes a
 * plain click listener by writing it straight into the framework's listener record.
 */
package com.ralvimex.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 如果数量够，显示多行，否则，显示一行，不滚动，不显示滚动条
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its size in 30 bits, so shifting right by 2 gives the largest size
		// that fits, and AT_MOST lets the grid take its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		if (!isClickable()) {
			setClickable(true);
		}

		// getListenerInfo is invoked first so that mListenerInfo exists before it is read. If a
		// member lookup fails, the trace is printed and no listener is set.
		try {
			Class<?> listenerInfoClass = Class
					.forName("android.view.View$ListenerInfo");
			Class<?> viewClass = Class.forName("android.view.View");
			Method method = viewClass.getDeclaredMethod("getListenerInfo");
			method.setAccessible(true);
			method.invoke(this);
			Field field = viewClass.getDeclaredField("mListenerInfo");
			field.setAccessible(true);
			Object li = field.get(this);

			field = listenerInfoClass.getDeclaredField("mOnClickListener");
			field.setAccessible(true);

			field.set(li, l);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
