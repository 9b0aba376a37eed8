/*
 * Screen with three contact lines, each made clickable by wrapping its whole text in one span,
 * plus back and feedback actions that close the screen or start FeedbackActivity_. initBaseViews
 * must run after the three TextViews are bound, because link reads and replaces their text.
 */
package com.ralvimex.mine;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Window;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 关于我们: the e-mail line opens a mail to us; the QQ group and WeChat lines copy their number and
 * open the app.
 */
@EActivity(R.layout.activity_about)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class AboutActivity extends BaseActivity {

    @ViewById
    TextView emailText;

    @ViewById
    TextView qqGroupText;

    @ViewById
    TextView wechatIdText;

    @Override
    public void initBaseViews() {
        link(emailText, new EmailFeedbackSpan(this));
        link(qqGroupText, new QqGroupCopySpan(this));
        link(wechatIdText, new WeChatClickableSpan(this));
    }

    /**
     * The span covers the whole text, from 0 to its length; without the LinkMovementMethod the
     * TextView would not pass taps on to the ClickableSpan.
     */
    private static void link(TextView view, ClickableSpan span) {
        SpannableString text = new SpannableString(view.getText());
        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The back button. */
    public final void onBackClicked() {
        finish();
    }

    /** The feedback row. */
    public final void onFeedbackClicked() {
        FeedbackActivity_.intent(this).start();
    }
}
