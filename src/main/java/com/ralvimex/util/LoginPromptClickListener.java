/*
 * Handles clicks on the login prompt built by UserSession.showLoginPrompt. Position 0 opens
 * LoginActivity_ and then dismisses the alert tracked for the same context; any other position
 * does nothing.
 */
package com.ralvimex.util;

import android.content.Context;

import com.bigkoo.alertview.OnItemClickListener;
import com.ralvimex.login.LoginActivity_;

/**
 * 登陆提示窗口点击处理监听器
 */
final class LoginPromptClickListener implements OnItemClickListener {
	/**
	 * 
	 * @param context
	 *            所在的上下文环境
	 */
	LoginPromptClickListener(Context context) {
		this.context = context;
	}

	private final Context context;

	@Override
	public final void onItemClick(Object o, int position) {
		switch (position) {
		case 0:
			LoginActivity_.intentBuilder(context).start();
			AlertHelper.dismissAlert(context);
			break;
		default:
			break;
		}
	}
}
