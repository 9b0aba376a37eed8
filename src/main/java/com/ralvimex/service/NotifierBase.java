/*
 * Holds the context, NotificationManager and large icon used by the notifiers, and posts a
 * notification only when the user preference allows it.
 */
package com.ralvimex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.ralvimex.lib.prefs.AppPrefs;
import com.ralvimex.util.UserCache;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

@EBean
public abstract class NotifierBase {

	@RootContext
	Context context;

	@SystemService
	NotificationManager notificationManager;
	
	protected Bitmap largeIcon;

	/**
	 * 显示通知消息
	 */
	protected final void notifyMessage(int id, Notification notification) {

		
		// The isNeedMsg preference counts as on when it is unset; cancelling the id first removes
		// any notification already shown under it before the new one is posted.
		AppPrefs prefs = UserCache.sessionStore;

		if (notification != null && prefs.isNeedMsg().getOr(true)) {
			notificationManager.cancel(id);
			notificationManager.notify(id, notification);
		}
	}

	public final void setLargeIcon(Bitmap largeIcon) {
		this.largeIcon = largeIcon;
	}
}
