/*
 * Keeps at most one AlertView per Context. showAlert first dismisses any alert still showing for
 * that context, then creates and records the new one; the other methods look it up again by the
 * same context. The map holds contexts weakly and alerts through WeakReference, so a collected
 * alert reads as absent.
 */
package com.ralvimex.util;

import android.content.Context;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class AlertHelper {

	/**
	 * 存放 已创建的 alert
	 */
	private static Map<Context, WeakReference<AlertView>> alertViews = new WeakHashMap<>();

	public static AlertView showAlert(String title, String msg,
			String cancelBtn, String[] items, String[] parts, Context context,
			AlertView.Style style, OnItemClickListener listener) {
		dismissAlert(context);
		AlertView alertView = new AlertView(title, msg, cancelBtn, items,
				parts, context, style, listener);
		if (alertViews.containsKey(context)) {
			alertViews.remove(context);
		}
		alertViews.put(context, new WeakReference<>(alertView));
		return alertView;
	}

	public static void dismissAlert(Context context) {
		if (findAlert(context) != null && findAlert(context).isShowing()) {
			findAlert(context).dismiss();
		}
	}

	public static boolean isAlertShowing(Context context) {
		return findAlert(context) != null && findAlert(context).isShowing();
	}

	private static AlertView findAlert(Context context) {
		// A present key whose reference has been cleared yields null, which both callers treat as
		// no alert.
		return alertViews.containsKey(context) ? alertViews.get(context).get() : null;
	}

}
