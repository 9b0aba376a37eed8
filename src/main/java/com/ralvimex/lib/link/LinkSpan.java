/*
 * Clickable text span that forwards clicks to an optional View.OnClickListener and draws the link
 * text in a fixed opaque colour with no underline.
 */
package com.ralvimex.lib.link;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {

	private View.OnClickListener listener;

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		// With no listener set, a click on the span is ignored.
		if(listener != null){
			listener.onClick(widget);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(0xFF1F89D8);
		// Turns off the underline that ClickableSpan draws by default.
		ds.setUnderlineText(false);

	}

}
