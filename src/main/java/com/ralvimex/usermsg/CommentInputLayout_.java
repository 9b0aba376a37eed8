/*
 * Builds the comment input view. create() constructs it and runs onFinishInflate, which inflates
 * layout_input into it and then fires its private notifier. The notifier calls onViewChanged,
 * which binds the keyboard area, submit button and text field, and attaches click listeners that
 * route to onCloseClick and onSubmitClick.
 */
package com.ralvimex.usermsg;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentInputLayout_ extends CommentInputLayout
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    private CommentInputLayout_(Context context) {
        super(context);
        // This swaps in the instance's own notifier so the registration below lands on it, then
        // restores whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CommentInputLayout create(Context context) {
        CommentInputLayout_ view = new CommentInputLayout_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public final void onFinishInflate() {
        // The flag stops any repeated call from inflating the layout a second time and rebinding
        // the views.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.layout_input, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        keyboardView = hasViews.findViewById(R.id.keyBoardView);
        submitButton = hasViews.findViewById(R.id.submit);
        commentInput = ((EditText) hasViews.findViewById(R.id.comment));
        View view = hasViews.findViewById(R.id.keyBoardBlank);
        // Listeners are attached only to views the inflated layout actually contains.
        if (view != null) {
            view.setOnClickListener(new CommentInputBlankClickListener(this));
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new CommentInputSubmitListener(this));
        }
    }

}
