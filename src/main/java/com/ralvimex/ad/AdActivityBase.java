/*
 * Shows a full-screen ad image, which ends in one of three ways: a tap on the image opens its
 * tagged link in the product web view, a tap on skip ends it, or a five-second timer ends it. The
 * skipped flag is shared by every exit, so a timer that fires after any of them does nothing. With
 * fromBackground true, no home screen is started on leaving.
 */
package com.ralvimex.ad;

import android.view.Window;
import android.widget.ImageView;

import com.ralvimex.fishingapp.HomeActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.mine.product.ProductWebViewActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_layout_ad)
@Fullscreen
@WindowFeature(Window.FEATURE_NO_TITLE)
public class AdActivityBase extends BaseActivity {

    @ViewById
    ImageView adImage;

    @Extra("isFromBackground")
    boolean fromBackground;

    boolean skipped;

    @UiThread(delay = 5000)
    public void startSkipTimer() {
        if (!skipped)
            skipAd();
    }

    @Click(R.id.ad_image)
    public final void onAdClicked() {
        skipped = true;
        // The tag holds the product link that AdActivity_ placed when the ad was loaded; a missing
        // or non-string tag falls through to skipAd.
        Object tag = adImage.getTag();
        if (tag instanceof String) {
            String url = (String) tag;
            if (StringUtils.isEmpty(url))
                skipAd();
            else {
                ProductWebViewActivity_.intentBuilder(this)
                        .withFromAd()
                        .withFromBackground(fromBackground)
                        .withUrl(url)
                        .start();
                // Finishing directly instead of calling skipAd keeps the home screen from being
                // started beneath the web view.
                finish();
            }

        } else
            skipAd();
    }

    /** Leaving the ad stops its timer too, so no home opens after the user has left. */
    @Override
    public void onBackPressed() {
        skipped = true;
        super.onBackPressed();
    }

    @Click(R.id.ad_skip)
    public final void skipAd() {
        skipped = true;
        if (!fromBackground)
            HomeActivity_.intentBuilder(this).start();
        finish();
    }
}
