package com.ralvimex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The main looper's idle() and idleFor() for tests, bounded: a task that reposts itself with no delay
 * (a pull-to-refresh header's scroll) makes Looper idle() spin forever; here it runs at most 200 tasks a round.
 */
public final class MainLooper {

    public static void idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Stops early once nothing more is due. Tasks delayed past the current clock are left for
        // a later call.
        for (int i = 0; i < 200 && !main.isIdle(); i++) {
            main.runOneTask();
        }
    }

    /** Moves the clock on by this much, a 16 ms frame at a time, running what is due at each. */
    public static void idleFor(Duration time) {
        // For example, 40 ms advances in steps of 16, 16 and 8, idling after each. A zero or
        // negative time does nothing.
        for (long left = time.toMillis(); left > 0; left -= 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(16, left)));
            idle();
        }
    }
}
