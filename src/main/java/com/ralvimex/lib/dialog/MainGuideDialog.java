/*
 * Subclass of GuideDialog that can only be created through create, which wraps the private
 * constructor; it stores the context and adds no behaviour of its own.
 */
package com.ralvimex.lib.dialog;

import android.content.Context;

public final class MainGuideDialog extends GuideDialog {

	private Context context;
	private MainGuideDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public static MainGuideDialog create(Context context){
		return new MainGuideDialog(context);
	}

}
