/*
 * Exercises the launch flow against a local Backend started for each test, with ApiClient.HOST
 * pointed at it and map networking off. Each test builds the splash activity with launch(), acts
 * on it and follows the next started intent. Skipping leads into the home screen, whose tabs,
 * guide dialog, unread badge and ad download are checked. Tapping a stored welcome ad leads to the
 * product page, and back leads nowhere. Looper work runs through MainLooper's bounded idling
 * rather than plain idling.
 */
package com.ralvimex.ad;

import com.ralvimex.MainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.amap.api.maps2d.MapsInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.api.SysMsgApi;
import com.ralvimex.fishingapp.HomeActivity_;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.dialog.MainGuideDialog;
import com.ralvimex.mine.product.ProductWebViewActivity_;
import com.ralvimex.network.ApiClient;
import com.ralvimex.util.UserCache;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start: the splash ad, then the home with its tabs; a tapped welcome ad opens its product page. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        ApiClient.HOST = backend.url();
        MapsInitializer.setNetworkEnable(false);
    }

    @After
    public void tearDown() {
        // Stopping the backend and destroying the ImageLoader instance keeps one test's server and
        // image state from reaching the next.
        backend.stop();
        ImageLoader.getInstance().destroy();
    }

    private static Activity launch() {
        // Building from the intent builder and running setup (create, start, resume) leaves the
        // views ready to click.
        return Robolectric.buildActivity(AdActivity_.class,
                AdActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get()).setup().get();
    }

    @Test
    public void skipOpensTheHomeWithItsTabsGuideAndUnreadCount() throws Exception {
        Activity ad = launch();
        ad.findViewById(R.id.ad_skip).performClick();
        assertTrue(ad.isFinishing());
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());

        ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class, next).setup();
        HomeActivity_ home = controller.get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MainGuideDialog);
        // Each tab shows its fragment, added on its first selection.
        ViewGroup content = (ViewGroup) home.findViewById(R.id.home_content);
        // The order matters: the i-th tab clicked must add the (i+1)-th child to home_content, so
        // the loop expects child counts 1 to 4 and the newest child visible each time.
        int[] tabs = {R.id.tab_nearby, R.id.tab_feed, R.id.tab_message, R.id.tab_mine};
        for (int i = 0; i < tabs.length; i++) {
            View tab = home.findViewById(tabs[i]);
            assertEquals(View.VISIBLE, tab.getVisibility());
            tab.performClick();
            MainLooper.idle();
            assertTrue(tab.isSelected());
            assertEquals(i + 1, content.getChildCount());
            assertEquals(View.VISIBLE, content.getChildAt(i).getVisibility());
        }
        // After the fourth tab, the first tab's fragment is still in the container but hidden.
        assertEquals(View.GONE, content.getChildAt(0).getVisibility());

        // Two unread-count events, 2 and 3, add up on the message tab badge: it reads "5".
        EventBus.getDefault().post(SysMsgApi.createUnreadCount(true, 2));
        EventBus.getDefault().post(SysMsgApi.createUnreadCount(false, 3));
        TextView count = (TextView) home.findViewById(R.id.tab_message_count);
        assertEquals("5", count.getText().toString());

        // The welcome ad for the next start comes from the server.
        for (int i = 0; i < 300 && !UserCache.sessionStore.getAdProductJson().exists(); i++) {
            // Polls up to 300 rounds of about 10 ms (about 3 s), since the ad arrives from the
            // server off the main thread; each round first runs due main-looper tasks.
            MainLooper.idle();
            Thread.sleep(10);
        }
        assertTrue(UserCache.sessionStore.getAdProductJson().get().contains("http://example.com/ad"));
        controller.destroy();

        // The guide shows on the first start only.
        ShadowDialog.reset();
        // A second home built from the same intent must show no guide; ShadowDialog.reset() above
        // clears the first start's dialog, so null here means none was shown.
        Robolectric.buildActivity(HomeActivity_.class, next).setup().destroy();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tappedWelcomeAdOpensItsPageAndNoHome() {
        UserCache.sessionStore.edit().adProductJsonField()
                .put("{\"p_url\":\"http://example.com/ad\",\"p_welcome_images\":\"drawable://" + R.drawable.banner_ad_1 + "\"}").apply();
        Activity ad = launch();
        ad.findViewById(R.id.ad_image).performClick();
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(ProductWebViewActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("http://example.com/ad", next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("fromAd", false));

        // Six seconds of simulated clock in 16 ms frames: the splash's timer must not start the
        // home once the ad has been tapped.
        MainLooper.idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void backDuringTheAdOpensNoHome() {
        Activity ad = launch();
        ad.onBackPressed();
        // The same six-second wait after back: the activity finishes and nothing further is
        // started.
        MainLooper.idleFor(Duration.ofSeconds(6));
        assertTrue(ad.isFinishing());
        assertNull(shadowOf(ad).getNextStartedActivity());
    }
}
