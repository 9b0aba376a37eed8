package com.ralvimex.lib.base;

import android.support.v4.app.Fragment;

/** Base of the app's fragments; title is the fragment's tab title. */
public class BaseFragment extends Fragment {
    /**
     * Read by TabPagerAdapter as the page title; null unless set.
     */
    public String title;
}
