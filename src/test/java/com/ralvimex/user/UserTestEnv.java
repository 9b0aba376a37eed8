package com.ralvimex.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.amap.api.maps2d.MapsInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.network.ApiClient;
import com.ralvimex.util.UserSession;
import com.seltadex.entity.User;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The backend stand-in, a signed-in account and bounded waits. */
final class UserTestEnv {
    /**
     * Field initializers run before the constructor body, so the backend is up before its url is
     * read.
     */
    final Backend backend = Backend.start();
    final Context context = RuntimeEnvironment.getApplication();

    UserTestEnv() {
        // HOST is static, so every later request goes here; stop does not reset it.
        ApiClient.HOST = backend.url();
        MapsInitializer.setNetworkEnable(false);
    }

    void stop() {
        // Sticky events would otherwise stay on the default bus into the next test.
        EventBus.getDefault().removeAllStickyEvents();
        ImageLoader.getInstance().destroy();
        backend.stop();
    }

    /** Signs in one of the seed accounts: id, link id, type and name. */
    static void login(String id, String linkId, String type, String name) {
        User user = new User();
        user.setU_id(id);
        user.setU_linkid(linkId);
        user.setU_type(type);
        user.setU_name(name);
        // The token is "t" plus the id, e.g. "t1" for id "1".
        user.setU_token("t" + id);
        UserSession.saveSession(user);
    }

    /** Steps the clock a frame at a time (the refresh header animates), for at most 300 frames. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 300 frames of 16 ms (4.8 s of clock); it returns without failing, so callers
        // assert afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // At most 64 tasks a frame, so a task that keeps reposting cannot stall the loop.
            for (int j = 0; j < 64 && !main.isIdle(); j++) {
                main.runOneTask();
            }
            // The real sleep gives replies on other threads time to arrive.
            Thread.sleep(10);
        }
    }

    /** Whether a text view on the screen (the HUD included) shows this text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // An exact match; FeedTesting.shows also accepts containing text.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
