/*
 * Sets up one text field from the launching intent and returns its content to the caller.
 * EditTextIntentBuilder writes the same four keys that onCreate reads back, so the key strings in
 * both places must stay equal. Only the save button calls setResult, so back just finishes and the
 * caller sees the default RESULT_CANCELED.
 */
package com.ralvimex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Edits one text: the extras "title", "hint", "maxLength" and "text" set it up; save hands the
 * text back as RESULT_OK with the extra "text".
 */
public final class EditTextActivity_ extends BaseActivity {
    EditText textInput;

    public static EditTextIntentBuilder intent(Context context) {
        return new EditTextIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        Bundle extras = getIntent().getExtras();
        // A launch without extras gets an empty Bundle, so every read below falls back to null or
        // 0 instead of failing.
        if (extras == null) {
            extras = new Bundle();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(extras.getString("title"));
        this.textInput = (EditText) findViewById(R.id.et_content);
        this.textInput.setHint(extras.getString("hint"));
        int maxLength = extras.getInt("maxLength", 0);
        // Only a positive limit installs a filter: maxLength 20 caps input at 20 characters, while
        // the default 0 or a negative value leaves the length unlimited.
        if (maxLength > 0) {
            this.textInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
        String text = extras.getString("text");
        if (text != null) {
            this.textInput.setText(text);
            // Moves the cursor past the last character, so with text "abc" the cursor sits at 3
            // and typing continues the given text.
            this.textInput.setSelection(this.textInput.length());
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when save is clicked, so the result holds whatever it contains
                // at that moment.
                setResult(Activity.RESULT_OK, new Intent().putExtra("text", textInput.getText().toString()));
                finish();
            }
        });
    }

    public static final class EditTextIntentBuilder extends ActivityIntentBuilder<EditTextIntentBuilder> {
        public EditTextIntentBuilder(Context context) {
            super(context, EditTextActivity_.class);
        }

        public final EditTextIntentBuilder title(String title) {
            return super.extra("title", title);
        }

        public final EditTextIntentBuilder hint(String hint) {
            return super.extra("hint", hint);
        }

        public final EditTextIntentBuilder maxLength(int maxLength) {
            return super.extra("maxLength", maxLength);
        }

        public final EditTextIntentBuilder text(String text) {
            return super.extra("text", text);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Without an Activity context the intent goes out through startActivity, requestCode
            // is ignored and no result comes back.
            if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }
}
