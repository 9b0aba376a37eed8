package com.ralvimex.lib.base;

import android.support.v4.app.FragmentActivity;

/** Base of the app's screens. */
public class BaseActivity extends FragmentActivity {

    /**
     * The after-views hook: each `_` class calls it once its views are bound. Screens that have
     * more to set up then override it.
     */
    public void initBaseViews() {
    }
}
