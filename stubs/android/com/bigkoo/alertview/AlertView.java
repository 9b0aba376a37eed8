// Stand-in for the bigkoo AlertView (com.bigkoo.alertview): a dialog or action sheet laid over the
// activity's content. Positions: the destructive buttons from 0, then the others; cancel is -1.
package com.bigkoo.alertview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private final FrameLayout rootView;
    private final ViewGroup parent;
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
            Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        parent = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * dp);
        box.setBackground(background);
        box.setPadding(0, (int) (8 * dp), 0, 0);
        box.setClickable(true);
        if (title != null) {
            TextView titleView = text(context, title, 18, Color.BLACK, dp);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            box.addView(titleView);
        }
        if (msg != null) {
            box.addView(text(context, msg, 15, Color.DKGRAY, dp));
        }
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                box.addView(button(context, item, Color.RED, position++, dp));
            }
        }
        if (others != null) {
            for (String item : others) {
                box.addView(button(context, item, 0xFF007AFF, position++, dp));
            }
        }
        if (cancel != null) {
            TextView cancelView = button(context, cancel, 0xFF007AFF, -1, dp);
            cancelView.setTypeface(Typeface.DEFAULT_BOLD);
            box.addView(cancelView);
        }

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x66000000);
        rootView.setClickable(true);
        int margin = (int) (16 * dp);
        FrameLayout.LayoutParams params;
        if (style == Style.ActionSheet) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.setMargins(margin, margin, margin, margin);
        } else {
            params = new FrameLayout.LayoutParams((int) (280 * dp), ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
        }
        rootView.addView(box, params);
    }

    private static TextView text(Context context, String text, int sp, int color, float dp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) (16 * dp), (int) (8 * dp), (int) (16 * dp), (int) (8 * dp));
        return view;
    }

    private TextView button(Context context, String text, int color, final int position, float dp) {
        TextView view = text(context, text, 17, color, dp);
        view.setMinHeight((int) (48 * dp));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            }
        });
        return view;
    }

    /** Cancelable: a tap outside the box dismisses it. */
    public AlertView setCancelable(boolean cancelable) {
        rootView.setOnClickListener(cancelable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
        rootView.setClickable(true);
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Adds the overlay at once, with no animation, and dismiss removes it at once too; the
     * library's AlertView animates its box in and out.
     */
    public void show() {
        if (!isShowing()) {
            parent.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            parent.removeView(rootView);
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
        }
    }
}
