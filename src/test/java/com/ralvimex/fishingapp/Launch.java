/*
 * Launches the app by hand under Robolectric and reports what is on screen. It starts the Backend,
 * sets ApiClient.HOST to it, disables map networking and feeds a fixed GPS fix to the shadow
 * LocationManager. Then it resolves the launcher activity and clicks each requested view id. After
 * each click, follow starts whatever activity the click launched and makes it the new top. settle
 * gives background replies real time to arrive. The backend is stopped in a finally block whatever
 * happens.
 */
package com.ralvimex.fishingapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.MapsInitializer;
import com.ralvimex.MainLooper;
import com.ralvimex.network.ApiClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the backend stand-in on 127.0.0.1, points the app at it, launches the
 * manifest's MAIN/LAUNCHER activity under Robolectric, clicks the view ids named in -Dlaunch.click (comma
 * separated, in order), prints the view tree of the screen on top and writes target/launch/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Runs the single test through JUnitCore, so the process exit code is 0 on success and 1 on
     * any failure.
     */
    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Launch.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Backend backend = Backend.start();
        // HOST must point at the local backend before any activity starts, since the screens send
        // requests while being set up.
        ApiClient.HOST = backend.url();
        MapsInitializer.setNetworkEnable(false);
        // The device's part: a GPS fix in Beijing, near the seeded anglers, fisheries and stores.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands this fix to any location listener or
        // last-known-location query made afterwards.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        try {
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first launcher match; an empty result throws IndexOutOfBoundsException
            // here.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            Activity top = start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
            // With the property unset, split gives one empty name, which the blank check skips, so
            // no click happens.
            for (String name : System.getProperty("launch.click", "").split(",")) {
                if (name.trim().isEmpty()) continue;
                // getIdentifier returns 0 for an unknown name, so the lookup finds nothing and the
                // null check below reports the name.
                int id = top.getResources().getIdentifier(name.trim(), "id", top.getPackageName());
                View view = top.getWindow().getDecorView().findViewById(id);
                if (view == null) throw new IllegalArgumentException("no view @id/" + name + " on " + top.getClass().getName());
                view.performClick();
                System.out.println("clicked: @id/" + name.trim());
                // A click may start a new screen, so later ids are looked up on whatever activity
                // is now on top.
                top = follow(top);
            }
            settle(20);
            View root = top.getWindow().getDecorView();
            print(root, "");
            File out = new File("target/launch/screen.png");
            out.getParentFile().mkdirs();
            // createBitmap refuses a zero width or height, so an unlaid-out root still gives a 1x1
            // image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            backend.stop();
        }
    }

    /** Starts the activity that the given one started last, as the system would; returns the one on top. */
    private static Activity follow(Activity top) throws Exception {
        // Gives the click's work about half a second before checking which activity was started.
        settle(20);
        Intent next = shadowOf(top).getNextStartedActivity();
        // Activities started from the application context are recorded on the application's
        // shadow, not the activity's.
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent without a component cannot be resolved to a class here, so the current screen
        // stays on top.
        return next == null || next.getComponent() == null ? top : start(next);
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and becoming visible, as a real
        // launch would.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("launched: " + type.getName());
        return activity;
    }

    /** Lets the backend's replies arrive and the main looper run, for a bounded time. */
    private static void settle(int rounds) throws InterruptedException {
        // Each round advances the looper clock 10 ms and sleeps 25 ms of real time, so 20 rounds
        // wait about 500 ms for network threads.
        for (int i = 0; i < rounds; i++) {
            MainLooper.idleFor(Duration.ofMillis(10));
            Thread.sleep(25);
        }
    }

    /**
     * Prints one line per view, indented two spaces per level: class, resource id, quoted text,
     * bounds and any hidden state.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids not defined in resources, so those views are
                // printed without an id.
                line.append(" @id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line.append(" \"").append(((TextView) view).getText()).append('"');
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        System.out.println(line);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
