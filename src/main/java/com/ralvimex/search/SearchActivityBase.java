/*
 * Holds the search screen's input, extras and result fragment, and turns the keyboard's search
 * action into a call to that fragment. The fragment is chosen from the search type and set by the
 * generated subclass; onEditorAction expects it to be set already.
 */
package com.ralvimex.search;

import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.AppUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_search)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class SearchActivityBase extends BaseActivity implements TextView.OnEditorActionListener {

    @ViewById(R.id.et_search)
    EditText searchInput;

    @Extra("search_type")
    String searchType;

    @Extra("hint")
    String hintText;

    @Extra("u_type")
    String userType;

    /**
     * Set in SearchActivity_.onViewChanged from searchType; receives each entered keyword.
     */
    SearchFragmentBase resultFragment;

    @Click(R.id.btn_back)
    public final void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(this);
        super.onBackPressed();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionID, KeyEvent keyEvent) {
        // Search and unspecified actions both start a search and return true to consume the event;
        // any other action returns false and is handled elsewhere.
        if ((actionID == EditorInfo.IME_ACTION_SEARCH) || (actionID == EditorInfo.IME_ACTION_UNSPECIFIED)) {
            AppUtils.hideKeyboard(this);
            // The text goes as typed, an empty string included.
            final String keyword = searchInput.getText().toString();
            resultFragment.search(keyword);
            return true;
        }
        return false;
    }
}
