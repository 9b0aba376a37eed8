/*
 * Creates the search screen and builds intents that open it. onCreate reads the search_type, hint
 * and u_type extras, requests no title, runs the base onCreate and then sets activity_search. Each
 * setContentView fires the notifier, and onViewChanged binds the input and back button, applies
 * the hint, picks the result fragment from the search type, puts it into search_content and shows
 * the keyboard. setIntent reads the extras again. The nested builder writes the same three keys
 * and starts the screen from a context or a support fragment.
 */
package com.ralvimex.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.AppUtils;
import com.ralvimex.lib.util.StringUtils;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_ extends SearchActivityBase implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * From a plain context, startForResult returns a result only when that context is an Activity.
     */
    public static SearchActivityIntentBuilder intent(Context context) {
        return new SearchActivityIntentBuilder(context);
    }

    /**
     * Opened this way, a result goes back to that support fragment.
     */
    public static SearchActivityIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new SearchActivityIntentBuilder(supportFragment);
    }

    /**
     * Only keys that are present are read, so a missing extra keeps the field's current value; a
     * null bundle changes nothing.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if ((extras_ != null)) {
            if (extras_.containsKey("search_type")) {
                searchType = extras_.getString("search_type");
            }
            if (extras_.containsKey("hint")) {
                hintText = extras_.getString("hint");
            }
            if (extras_.containsKey("u_type")) {
                userType = extras_.getString("u_type");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The swap stays in place across the base onCreate, so listeners registered there go to
        // this activity's notifier; it is restored before setContentView fires it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the views are bound, since onViewChanged uses hintText,
        // searchType and userType.
        readExtras();
        // The no-title feature has to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the base onCreate; the override below then calls onViewChanged.
        setContentView(R.layout.activity_search);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        searchInput = (EditText) hasViews.findViewById(R.id.et_search);
        View view_btnBack = hasViews.findViewById(R.id.btn_back);
        if (view_btnBack != null) {
            view_btnBack.setOnClickListener(new SearchBackClickListener(this));
        }
        initBaseViews();
        // An empty or missing hint keeps the layout's own hint.
        if (!StringUtils.isEmpty(hintText)) {
            searchInput.setHint(hintText);
        }
        searchInput.setOnEditorActionListener(this);

        // A searchType other than 1, 2 or 3 leaves resultFragment null, and the replace call below
        // then fails.
        if ("1".equals(searchType)) { // 查询用户
            resultFragment = UserSearchFragment_.builder().newFragment();
            ((UserSearchFragment) resultFragment).setUserType(userType);
        } else if ("2".equals(searchType)) { // 查询门店
            resultFragment = GeneratedSearchStoreFragment.builder().create();
        } else if ("3".equals(searchType)) {
            resultFragment = MsgSearchFragment_.builder().newFragment();
        }
        // Replaced, not added: on a screen made again (e.g. a rotation) the fragment that the
        // manager restored would stay under the new one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.search_content, resultFragment);
        transaction.commit();
        AppUtils.showKeyboard(this, searchInput);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below Eclair, back is routed to onBackPressed by hand, only for the first event and not
        // its repeats; the key still goes on to the base afterwards.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the content is in place, so the lookups find
        // the new views.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // Only the extra fields change; the views and result fragment already made stay as they
        // are.
        super.setIntent(newIntent);
        readExtras();
    }

    public static final class SearchActivityIntentBuilder
            extends ActivityIntentBuilder<SearchActivityIntentBuilder> {

        private Fragment fragment;
        private android.app.Fragment appFragment;

        public SearchActivityIntentBuilder(Context context) {
            super(context, SearchActivity_.class);
        }

        public SearchActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SearchActivity_.class);
            this.fragment = fragment;
        }

        public final SearchActivityIntentBuilder withSearchType(String searchType) {
            // Keys match those readExtras reads; withSearchType("2") picks the store search.
            return super.extra("search_type", searchType);
        }

        public final SearchActivityIntentBuilder withHint(String hint) {
            return super.extra("hint", hint);
        }

        public final SearchActivityIntentBuilder withUserType(String userType) {
            return super.extra("u_type", userType);
        }

        @Override
        public final void startForResult(int requestCode) {
            // A support fragment starts it and gets the result itself; otherwise an Activity
            // context starts it for a result, and any other context only starts the screen,
            // passing options from Jelly Bean on.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        appFragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        appFragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity){
                        ActivityCompat.startActivityForResult((Activity) context,intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
