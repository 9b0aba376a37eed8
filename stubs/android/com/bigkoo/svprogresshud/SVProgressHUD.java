// Stand-in for the bigkoo SVProgressHUD (com.bigkoo.svprogresshud): a status box with a spinner or a
// progress bar, laid over the activity's content; status, error and success texts go away by themselves.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;
import java.util.WeakHashMap;

public class SVProgressHUD {

    /** None lets touches through; the others block them, and the Cancel ones dismiss on a tap. */
    public enum SVProgressHUDMaskType {
        None, Black, BlackCancel, Gradient, GradientCancel
    }

    private static final Map<Context, SVProgressHUD> HUDS = new WeakHashMap<>();
    private static final long SHOW_TIME = 1500;

    /** The whole overlay; it has a parent while the HUD shows. */
    public final FrameLayout rootView;
    private final Context context;
    private final ViewGroup parent;
    private final ProgressBar spinner;
    private final ProgressBar progressBar;
    private final TextView statusView;
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private SVProgressHUD(Context context) {
        this.context = context;
        Context base = context;
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        parent = base instanceof Activity ? (ViewGroup) ((Activity) base).findViewById(android.R.id.content) : null;
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (100 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xDD000000);
        background.setCornerRadius(8 * dp);
        box.setBackground(background);
        spinner = new ProgressBar(context);
        box.addView(spinner);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        box.addView(progressBar, new LinearLayout.LayoutParams((int) (120 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        statusView.setTextSize(15);
        statusView.setGravity(Gravity.CENTER);
        box.addView(statusView);

        rootView = new FrameLayout(context);
        rootView.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The HUD of this context. */
    public static SVProgressHUD getInstance(Context context) {
        SVProgressHUD hud = HUDS.get(context);
        if (hud == null) {
            hud = new SVProgressHUD(context);
            HUDS.put(context, hud);
        }
        return hud;
    }

    /** Dismisses the HUD. */
    public void dismiss() {
        rootView.removeCallbacks(dismissTask);
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** Shows the spinner with a status text, until dismissed. */
    public static void showWithStatus(Context context, String status) {
        getInstance(context).show(status, SVProgressHUDMaskType.None, true, false, false);
    }

    public static void showWithMaskType(Context context, SVProgressHUDMaskType maskType) {
        getInstance(context).show(null, maskType, true, false, false);
    }

    /** Shows an information text for a moment. */
    public static void showInfoWithStatus(Context context, String status, SVProgressHUDMaskType maskType) {
        getInstance(context).show(status, maskType, false, false, true);
    }

    /** The progress bar of this context's HUD (0 to 100). */
    public static ProgressBar getProgressBar(Context context) {
        // A plain horizontal ProgressBar, unlike the library, whose progress view is a circle.
        return getInstance(context).progressBar;
    }

    /** Shows an error text for a moment. */
    public static void showErrorWithStatus(Context context, String status) {
        showErrorWithStatus(context, status, SVProgressHUDMaskType.None);
    }

    public static void showErrorWithStatus(Context context, String status, SVProgressHUDMaskType maskType) {
        // Error, success and info texts show in the same box as a plain status, without the
        // library's status icons.
        getInstance(context).show(status, maskType, false, false, true);
    }

    /** Shows a success text for a moment. */
    public static void showSuccessWithStatus(Context context, String status) {
        getInstance(context).show(status, SVProgressHUDMaskType.None, false, false, true);
    }

    /** Shows the progress bar with a status text, until dismissed. */
    public static void showWithProgress(Context context, String status, SVProgressHUDMaskType maskType) {
        getInstance(context).show(status, maskType, false, true, false);
    }

    /** Changes the status text of the HUD that shows. */
    public static void setText(Context context, String status) {
        getInstance(context).statusView.setText(status);
    }

    private void show(String status, SVProgressHUDMaskType maskType, boolean spinning, boolean progress,
            boolean brief) {
        rootView.removeCallbacks(dismissTask);
        // With no activity behind the context, the stub shows no HUD, only the status as a short
        // toast; the library lays its HUD over an activity's window.
        if (parent == null) {
            if (status != null) {
                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        spinner.setVisibility(spinning ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        statusView.setVisibility(status != null ? View.VISIBLE : View.GONE);
        statusView.setText(status);
        boolean cancel = maskType == SVProgressHUDMaskType.BlackCancel
                || maskType == SVProgressHUDMaskType.GradientCancel;
        // Black and Gradient masks get the same flat dim here, where the library draws a gradient
        // for the Gradient types.
        rootView.setBackgroundColor(maskType == SVProgressHUDMaskType.None ? Color.TRANSPARENT : 0x55000000);
        rootView.setOnClickListener(cancel ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
        rootView.setClickable(maskType != SVProgressHUDMaskType.None);
        if (rootView.getParent() == null) {
            parent.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (brief) {
            rootView.postDelayed(dismissTask, SHOW_TIME);
        }
    }
}
