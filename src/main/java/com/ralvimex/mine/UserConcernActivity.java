/*
 * Hosts a titled screen with a view pager and tab indicator, receiving the user id, name and list
 * type as intent extras. The back view and the system back key share one path: any open alert is
 * dismissed first, and the screen closes only when none is showing.
 */
package com.ralvimex.mine;

import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.util.AlertHelper;
import com.viewpagerindicator.TabPageIndicator;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * Shows a user's follow list (listType "1") or fans list ("2"); userId holds the user's link id.
 */
@EActivity(R.layout.activity_userconcern)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class UserConcernActivity extends BaseActivity {

    @ViewById
    TextView titleView;

    @ViewById
    ViewPager viewPager;

    @ViewById
    TabPageIndicator tabIndicator;

    /**
     * Filled from the launching intent's extra of the same name.
     */
    @Extra
    String userId;

    @Extra
    String userName;

    /**
     * Filled from the launching intent's extra of the same name; the class comment lists its two
     * values.
     */
    @Extra
    String listType;

    @Click(R.id.back)
    public final void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if(AlertHelper.isAlertShowing(this)) {
            AlertHelper.dismissAlert(this);
        } else {
            super.onBackPressed();
        }
    }
}
