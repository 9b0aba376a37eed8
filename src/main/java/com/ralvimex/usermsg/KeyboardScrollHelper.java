/*
 * Keeps one helper per Activity in a static map: getInstance creates it on first use, and it
 * removes itself when the activity's content frame detaches from its window. showInput records
 * where the tapped view's visible bottom lies in the window and registers a global-layout
 * listener. It then overlays the comment input bar on the content frame and forces the soft
 * keyboard up. On a later layout pass, onGlobalLayout checks whether the keyboard now covers the
 * screen, unregisters itself, and scrolls the list or scroll view so the tapped view clears the
 * keyboard and the bar. hideInput takes the keyboard and the overlay away again.
 */
package com.ralvimex.usermsg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.HashMap;

public final class KeyboardScrollHelper implements ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
	/**
	 * Keyed by Activity; the only removal is in onViewDetachedFromWindow, so entries live as long
	 * as the content frame stays attached.
	 */
	private static HashMap<Activity, KeyboardScrollHelper> instances = new HashMap<Activity, KeyboardScrollHelper>();

	private Activity activity;

	private FrameLayout contentFrame;

	private InputMethodManager inputMethodManager;

	/**
	 * Window y of the tapped view's visible bottom, written by showInput and read by the next
	 * onGlobalLayout.
	 */
	private int bottomOffset;
	private int keyboardHeight;

	private ListView listView;
	private ScrollView scrollView;

	private CommentInputLayout inputBar;
	/**
	 * True while inputBar is attached to contentFrame; adding a view that already has a parent
	 * throws IllegalStateException, so showInput uses this to add it only once.
	 */
	private boolean keyboardShown = false;

	private KeyboardScrollHelper(Activity activity) {
		this.activity = activity;
		contentFrame = (FrameLayout) this.activity.findViewById(android.R.id.content);
		inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Detach is the signal that removes this helper from the static map.
		contentFrame.addOnAttachStateChangeListener(this);
	}

	/**
	 * Returns null for any Context that is not an Activity, so callers must check the result.
	 */
	public static KeyboardScrollHelper getInstance(Context context) {
		KeyboardScrollHelper instance = null;
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (instances.containsKey(activity)) {
				instance = instances.get(activity);
			} else {
				instance = new KeyboardScrollHelper(activity);
				instances.put(activity, instance);
			}
		}
		return instance;
	}

	public final CommentInputLayout getInputBar() {
		return inputBar;
	}

	public final void showInput(View view) {
		Rect displayRect = new Rect();
		int[] viewWindowLocation = new int[2];
		view.getLocalVisibleRect(displayRect);
		view.getLocationInWindow(viewWindowLocation);
		// Example: a view at window y 400 whose visible rect ends at 120 gives bottomOffset 520.
		bottomOffset = viewWindowLocation[1] + displayRect.bottom;
		// 监听布局的变化，若键盘出现在本次布局中，则滚动布局。
		contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// The layout listener is already registered at this point, so the scroll can still happen
		// even when no input bar is set and the method returns early.
		if (inputBar == null || inputBar.commentInput == null) {
			return;
		}
		if (keyboardShown == false) { // 添加评论输入栏浮层：
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			contentFrame.addView(inputBar, params);
			keyboardShown = true;
		}

		View commentInput = inputBar.commentInput;
		commentInput.setFocusable(true);
		commentInput.requestFocus();
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as hideInput does.
		inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
	}

	public final void setListView(ListView listView) {
		this.listView = listView;
	}

	public final void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public final void setInputBar(CommentInputLayout inputBar) {
		this.inputBar = inputBar;
	}

	public final boolean isKeyboardShown() {
		return keyboardShown;
	}

	public final void hideInput() {
		if (inputBar == null || inputBar.commentInput == null) {
			return;
		}
		// Bails out without touching the keyboard or overlay if no bar or input is set, leaving
		// keyboardShown unchanged.
		keyboardShown = false;
		View commentInput = inputBar.commentInput;
		inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
		contentFrame.removeView(inputBar);
	}

	@Override
	public final void onGlobalLayout() {
		Rect visibleFrame = new Rect();

		contentFrame.getWindowVisibleDisplayFrame(visibleFrame);

		// The full display height is compared with the visible frame to measure what the keyboard
		// covers.
		int screenHeight = getDisplayHeight(activity);
		int heightDifference = screenHeight - (visibleFrame.bottom - visibleFrame.top);
		Log.d("Keyboard Size", "Size: " + heightDifference);
		// 被遮挡的高度大于可见区域顶部偏移时，认为键盘已弹出
		if (heightDifference > visibleFrame.top) {
			keyboardHeight = heightDifference;
			// Unregistering here makes the scroll run once per showInput rather than on every
			// later layout.
			contentFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			int viewHeight = inputBar == null || inputBar.keyboardView == null ? 0 : inputBar.keyboardView.getHeight();
			// Example: bottomOffset 1500, visible bottom 1100, and a 120 px bar view give a scroll
			// of 400+120=520; a negative value scrolls the content back down.
			int rawHeight = bottomOffset - visibleFrame.bottom;
			int scrollHeight = rawHeight + viewHeight;
			// A list view takes precedence; a scroll view is used only when no list is set.
			if (listView != null) {
				listView.smoothScrollBy(scrollHeight, 0);
			} else if (scrollView != null) {
				scrollView.smoothScrollBy(0, scrollHeight);
			}
		}
	}

	@Override
	public final void onViewAttachedToWindow(View view) {
	}

	// The content leaves its window when the activity is destroyed; the map then lets it go.
	@Override
	public final void onViewDetachedFromWindow(View view) {
		instances.remove(activity);
	}

	private int getDisplayHeight(Activity activity) {
		if (activity == null) {
			return 0;
		}
		// Reads the full display height in pixels into dm.
		DisplayMetrics dm = new DisplayMetrics();// 屏幕分辨率容器
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

}
