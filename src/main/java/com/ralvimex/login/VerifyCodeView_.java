/*
 * Builds the verification-code view and wires it to its layout. build creates the view and calls
 * onFinishInflate. That inflates layout_req_code once and notifies the private notifier, which
 * calls onViewChanged to bind the child views and attach the forwarding listeners. startCountdown
 * is overridden to run the base step one second later on the main thread.
 */
package com.ralvimex.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerifyCodeView_ extends VerifyCodeView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice if onFinishInflate is called again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private VerifyCodeView_(Context context, String type, String requestType) {
        super(context, type, requestType);
        // The view is registered with its own notifier while that notifier is swapped in, and the
        // previous notifier is then put back. This keeps other views from hearing this view's
        // changes.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(this.notifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static VerifyCodeView build(Context context, String type, String requestType) {
        VerifyCodeView_ instance = new VerifyCodeView_(context, type, requestType);
        // Calling onFinishInflate here gives views made in code the same inflation and binding as
        // views made from XML.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void startCountdown() {
        // Each call runs the base countdown step once, 1000 ms later, on the main thread.
        this.handler_.postDelayed(new CountdownRunnable(this), 1000L);
    }

    // Runs the base class countdown step once the delay has passed.
    void superStartCountdown() {
        super.startCountdown();
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), R.layout.layout_req_code, this);
            this.notifier_.notifyViewChanged(this);
        }

        // super.onFinishInflate runs on every call, even when the layout is already inflated.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.hintView = (TextView) hasViews.findViewById(R.id.hint_text);
        this.accountEdit = (EditText) hasViews.findViewById(R.id.acc_edit);
        this.codeEdit = (EditText) hasViews.findViewById(R.id.code_edit);
        this.submitBtn = (Button) hasViews.findViewById(R.id.next_btn);
        this.clearBtn = hasViews.findViewById(R.id.clear_btn);
        this.sendCodeText = (TextView) hasViews.findViewById(R.id.send_code_text);
        // Each child is optional: a view missing from the layout stays null and gets no listener.
        if (this.clearBtn != null) {
            this.clearBtn.setOnClickListener(new VerifyCodeClearClickListener(this));
        }
        if (this.sendCodeText != null) {
            this.sendCodeText.setOnClickListener(new VerifyCodeSendClickListener(this));
        }
        if (this.submitBtn != null) {
            this.submitBtn.setOnClickListener(new VerifyCodeNextClickListener(this));
        }
        if (this.accountEdit != null) {
            this.accountEdit.addTextChangedListener(new AccountTextWatcher(this));
        }
    }
}
