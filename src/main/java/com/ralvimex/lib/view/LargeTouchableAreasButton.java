/*
 * A button whose touch area reaches past its bounds by per-side margins read from XML attributes.
 * Whenever layout moves or resizes it, it installs a TouchDelegate on its parent over the enlarged
 * rectangle, so taps just outside the button still reach it.
 */
package com.ralvimex.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

import com.ralvimex.fishingapp.R;

public class LargeTouchableAreasButton extends Button {

	
	/**
	 * Margin used when no touchableArea attribute is set.
	 */
	private final int defaultExtra = 0;
	private int bottomExtra = 0;
	private int leftExtra = 0;
	private int rightExtra = 0;
	private int topExtra = 0;
	/**
	 * Bounds from the last delegate install, compared in onLayout so that an unchanged layout
	 * builds no new delegate.
	 */
	private int lastLeft = -1;
	private int lastRight = -1;
	private int lastBottom = -1;
	private int lastTop = -1;
	
	/**
	 * This constructor reads no attributes, so every margin stays 0 and the delegate covers just
	 * the button.
	 */
	public LargeTouchableAreasButton(Context context) {
		super(context);
	}
	
	public LargeTouchableAreasButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(context, attrs);
	}
	
	public LargeTouchableAreasButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.LargeTouchableAreaView);

		// touchableArea is a shared extra margin for all four sides; touchableAreaBottom, Left,
		// Right and Top then override each side, falling back to the shared value. Dimensions
		// are truncated to whole pixels.
		int sharedExtra = (int) attributes.getDimension(R.styleable.LargeTouchableAreaView_touchableArea, defaultExtra);
		bottomExtra = rightExtra = leftExtra = topExtra = sharedExtra;
		bottomExtra = (int) attributes.getDimension(R.styleable.LargeTouchableAreaView_touchableAreaBottom, bottomExtra);
		leftExtra = (int) attributes.getDimension(R.styleable.LargeTouchableAreaView_touchableAreaLeft, leftExtra);
		rightExtra = (int) attributes.getDimension(R.styleable.LargeTouchableAreaView_touchableAreaRight, rightExtra);
		topExtra = (int) attributes.getDimension(R.styleable.LargeTouchableAreaView_touchableAreaTop, topExtra);
		attributes.recycle();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// The arguments are in the parent's coordinates, which TouchDelegate bounds expect. For
		// example, bounds (10, 20, 110, 60) with 16px on every side give Rect(-6, 4, 126, 76).
		if (left != lastLeft || top != lastTop || right != lastRight || bottom != lastBottom) {
			lastLeft = left;
			lastTop = top;
			lastRight = right;
			lastBottom = bottom;
			
			   // Gets your parent View
		    View parent = (View) getParent();
		    
		    // A parent holds one touch delegate, so this replaces any delegate set on it earlier,
		    // including one set by a sibling.
		    parent.setTouchDelegate(new TouchDelegate(new Rect(left - leftExtra, top - topExtra, right + rightExtra, bottom
					+ bottomExtra), this));			
		}
	}
}
