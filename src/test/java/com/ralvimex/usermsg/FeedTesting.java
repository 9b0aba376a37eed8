package com.ralvimex.usermsg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.network.ApiClient;
import com.ralvimex.util.UserSession;
import com.seltadex.entity.User;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** What the feed tests share: the backend stand-in, an empty session, waiting and finding texts. */
public final class FeedTesting {

    /** The backend stand-in, the app's requests pointed at it (the Application has set up the rest). */
    public static Backend start() {
        // Only the host is set here; sticky events and map networking are left as they are.
        Backend backend = Backend.start();
        ApiClient.HOST = backend.url();
        return backend;
    }

    public static void stop(Backend backend) {
        ImageLoader.getInstance().destroy();
        backend.stop();
    }

    /** Logs in one of the seed's users. */
    public static void login(String id, String type, String name) {
        User user = new User();
        user.setU_id(id);
        // Link id is "lk" plus the id and token "t" plus the id: id "2" gives "lk2" and "t2".
        user.setU_linkid("lk" + id);
        user.setU_type(type);
        user.setU_name(name);
        user.setU_token("t" + id);
        // Fails at once if the session is not saved.
        assertTrue(UserSession.saveSession(user));
    }

    /** Runs the main looper, frame by frame, until done (replies from the network come meanwhile). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 600 frames of 16 ms (9.6 s of clock); unlike UserTestEnv.waitFor it fails if
        // done is still false.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int k = 0; k < 64 && !main.isIdle(); k++) {
                main.runOneTask();
            }
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs about a second of frames, e.g. for the pull-to-refresh header to go back after a refresh. */
    public static void settle() throws InterruptedException {
        // The array lets the lambda count; done turns true on the 61st check, after 60 frames (960
        // ms).
        int[] frames = {0};
        waitFor(() -> ++frames[0] > 60);
    }

    /** Whether a view showing this text (or text that contains it) is on the activity's window. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // Containment, so "青山钓场" is found inside "北京市 青山钓场".
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
