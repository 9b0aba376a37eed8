package com.ralvimex.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.network.ApiClient;
import com.ralvimex.util.UserCache;
import com.seltadex.entity.User;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The backend stand-in for the app's requests, and a few ways to drive the screens. */
public abstract class MineTestBase {
    protected Application app;
    protected Backend backend;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        ApiClient.HOST = backend.url();
    }

    /** Started screens are destroyed after each test, so that they leave the shared EventBus. */
    private final List<ActivityController<?>> started = new ArrayList<>();

    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void tearDownApp() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        backend.stop();
        ImageLoader.getInstance().destroy();
    }

    /** A stored session of a seed user (u_id id, link id "lk"+id). */
    protected static User logIn(String id, String type) {
        User user = new User();
        user.setU_id(id);
        user.setU_linkid("lk" + id);
        user.setU_type(type);
        user.setU_name("user" + id);
        UserCache.userStore.users.add(user);
        UserCache.sessionStore.edit().userIdField().put(id).userLinkIdField().put("lk" + id).apply();
        return user;
    }

    /**
     * Steps the clock a frame at a time and runs what is due, until done; unlike idle() this also
     * ends while a pull-to-refresh header is scrolling.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            frame();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void frame() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 64 && !main.isIdle(); i++) {
            main.runOneTask();
        }
    }

    /** The first view under root that shows exactly this text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the alert button with this text in the activity's content. */
    protected static void confirm(android.app.Activity activity, String button) {
        findText(activity.findViewById(android.R.id.content), button).performClick();
        frame();
    }

    protected static void post(Object event) {
        EventBus.getDefault().post(event);
        frame();
    }
}
