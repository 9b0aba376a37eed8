/*
 * Hosts a BannerView in a plain Activity, feeds it three products whose images are bundled
 * drawables, and checks the pages, the automatic turn, the tap-through and that turning stops once
 * the host is destroyed. Image loading is asynchronous, so the test first polls with real sleeps
 * between bounded main-looper rounds, and only then moves the simulated clock.
 */
package com.ralvimex.ad;

import com.ralvimex.MainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.fishingapp.R;
import com.ralvimex.mine.product.ProductWebViewActivity_;
import com.seltadex.entity.Product;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The banner: its pages show and turn by themselves until its screen closes, and a tap opens the product's page. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    @After
    public void tearDown() {
        // Destroys the ImageLoader instance so its loaded images and state do not reach the next
        // test.
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void pagesShowTurnAndOpenTheProductPage() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity host = screen.get();
        BannerView banner = GeneratedBannerView.create(host);
        host.setContentView(banner);
        List<Product> products = new ArrayList<Product>();
        for (int image : new int[]{R.drawable.banner_ad_1, R.drawable.banner_ad_2, R.drawable.banner_ad_3}) {
            Product product = new Product();
            product.setP_master_images("drawable://" + image);
            product.setP_url("http://example.com/p/" + image);
            products.add(product);
        }
        banner.setProducts(products);
        assertEquals(3, banner.viewPager.getAdapter().getCount());
        // Pages are found by tag; each page's tag is its product URL, built here from the drawable
        // id, so tags are distinct.
        ImageView first = (ImageView) banner.viewPager.findViewWithTag("http://example.com/p/" + R.drawable.banner_ad_1);
        // Up to 300 rounds of about 10 ms wait for the first image to be set on its view.
        for (int i = 0; i < 300 && first.getDrawable() == null; i++) {
            MainLooper.idle();
            Thread.sleep(10);
        }
        assertNotNull(first.getDrawable());

        // Four seconds of simulated clock, in 16 ms frames, must bring the pager from page 0 to
        // page 1.
        MainLooper.idleFor(Duration.ofMillis(4000));
        assertEquals(1, banner.viewPager.getCurrentItem());

        String url = "http://example.com/p/" + R.drawable.banner_ad_2;
        banner.viewPager.findViewWithTag(url).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductWebViewActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));

        // Once its screen is closed the banner turns no more.
        screen.pause().stop().destroy();
        int shown = banner.viewPager.getCurrentItem();
        MainLooper.idleFor(Duration.ofMillis(8000));
        assertEquals(shown, banner.viewPager.getCurrentItem());
    }
}
