// Stand-in for ExpandableTextView2 (com.ms.square.android.expandabletextview): a text shown up to a
// number of lines, with a toggle below that expands and collapses it when it is longer.
package com.ms.square.android.expandabletextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView2 extends LinearLayout {

    private final TextView textView;
    private final TextView toggleView;
    private int maxCollapsedLines = 8;
    private boolean collapsed = true;
    private boolean relayout;
    private SparseBooleanArray collapsedStates;
    private int position;

    public ExpandableTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextSize(15);
        textView.setTextColor(0xFF333333);
        addView(textView);
        toggleView = new TextView(context);
        toggleView.setTextColor(0xFF2399F0);
        toggleView.setPadding(0, 8, 0, 8);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapsed = !collapsed;
                if (collapsedStates != null) {
                    collapsedStates.put(position, collapsed);
                }
                relayout = true;
                requestLayout();
            }
        });
        addView(toggleView);
    }

    public void setMaxCollapsedLines(int lines) {
        maxCollapsedLines = lines;
        relayout = true;
        requestLayout();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        relayout = true;
        requestLayout();
    }

    /** Sets the text of list row position, whose collapsed state is kept in states (collapsed at first). */
    public void setText(CharSequence text, SparseBooleanArray states, int position) {
        collapsedStates = states;
        this.position = position;
        collapsed = states.get(position, true);
        setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        toggleView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= maxCollapsedLines) {
            return;
        }
        if (collapsed) {
            textView.setMaxLines(maxCollapsedLines);
        }
        toggleView.setText(collapsed ? "全文" : "收起");
        toggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
