/*
 * Opens the product web page screen with Robolectric and drives its WebView through ShadowWebView,
 * which records loads, reloads and back calls instead of rendering. open adds a fixed URL to the
 * caller's intent builder, sets up the activity and idles the main looper; the tests then feed
 * WebChromeClient and WebViewClient events by hand. They cover the title, reload after a
 * confirmation, ordinary and payment-app links, going back through history, and leaving a page
 * that was opened from the splash ad.
 */
package com.ralvimex.mine.product;

import com.ralvimex.MainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.fishingapp.HomeActivity_;
import com.ralvimex.fishingapp.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** A product's page: set up and loaded, its title, reload on pull, an app's link, back through its history, then out. */
@RunWith(RobolectricTestRunner.class)
public class ProductWebViewActivityTest {

    @After
    public void tearDown() {
        // ImageLoader keeps one process-wide instance; destroying it lets the next test's screen
        // set it up again.
        ImageLoader.getInstance().destroy();
    }

    private static ProductWebViewActivity_ open(ProductWebViewActivity_.ProductWebViewActivityBuilder builder) {
        ProductWebViewActivity_ activity = Robolectric.buildActivity(ProductWebViewActivity_.class,
                builder.withUrl("http://example.com/p/2").get()).setup().get();
        // Runs work the activity posted during setup, such as its first load, before the test
        // inspects the WebView.
        MainLooper.idle();
        return activity;
    }

    @Test
    public void pageLoadsShowsItsTitleReloadsAndGoesBackThenCloses() {
        ProductWebViewActivity_ activity = open(ProductWebViewActivity_.intentBuilder(RuntimeEnvironment.getApplication()));
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://example.com/p/2", web.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        // A real engine would report the page title; the test calls the chrome client itself and
        // expects it in tv_title.
        web.getWebChromeClient().onReceivedTitle(activity.webView, "碳素鱼竿");
        assertEquals("碳素鱼竿", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Starting a pull refresh asks for confirmation before reloading, so nothing is reloaded
        // until 确定 is pressed.
        activity.onRefreshBegin(activity.refreshLayout);
        ArrayList<View> found = new ArrayList<View>();
        // Text search also matches views whose text only contains 确定, which is why the existing
        // comment picks the last match.
        activity.findViewById(android.R.id.content).findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick(); // the button, after the message that also says it
        assertEquals(1, web.getReloadInvocations());

        // An ordinary http link is loaded in the same WebView, replacing the last loaded URL.
        web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://example.com/p/3");
        MainLooper.idle();
        assertEquals("http://example.com/p/3", web.getLastLoadedUrl());
        // a payment app's link goes to that app, the page stays
        web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "weixin://wap/pay?prepayid=1");
        MainLooper.idle();
        // The weixin link is sent to another app as an activity intent carrying it as data, while
        // the WebView keeps p/3.
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("http://example.com/p/3", web.getLastLoadedUrl());
        // The history that a real engine keeps of the two pages.
        web.pushEntryToHistory("http://example.com/p/2");
        web.pushEntryToHistory("http://example.com/p/3");
        // With two history entries, the first back press goes back inside the WebView and does not
        // close the screen.
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // After that step the page can go back no further, so this press finishes the screen.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        // Opened normally, closing starts no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closingThePageOfTheSplashAdOpensTheHome() {
        ProductWebViewActivity_ activity = open(ProductWebViewActivity_.intentBuilder(RuntimeEnvironment.getApplication())
                .withFromAd().withFromBackground(false));
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
