/*
 * Registration screen with a ViewPager of two pages, phone at position 0 and email at position 1,
 * each paired with a tab view. Tab clicks move the pager. onPageSelected copies the current page
 * onto the tabs' selected state, so only the matching tab is highlighted.
 */
package com.ralvimex.login;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_layout_register)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class RegisterActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewById(R.id.reg_viewpager) ViewPager viewPager;

	@ViewById(R.id.btn_phone_reg) View phoneTab;
	@ViewById(R.id.btn_email_reg) View emailTab;

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // A position other than 0 or 1 leaves both tabs unchanged.
        if (position == 0) {
            phoneTab.setSelected(true);
            emailTab.setSelected(false);
        } else if (position == 1) {
            phoneTab.setSelected(false);
            emailTab.setSelected(true);
        }
    }

    @Click(R.id.btn_back)
    public final void back() {
        finish();
    }

    @Click(R.id.btn_phone_reg)
    public final void onPhoneTabClick() {
        // Page 0 is the phone page, matching the tab state set in onPageSelected.
        viewPager.setCurrentItem(0);
    }

    @Click(R.id.btn_email_reg)
    public final void onEmailTabClick() {
        // Page 1 is the email page.
        viewPager.setCurrentItem(1);
    }
}
