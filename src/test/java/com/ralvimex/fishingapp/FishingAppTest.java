/*
 * Checks that the application's onCreate connects the chat only when a full login is stored. The
 * test writes user id, link id and token into UserCache.sessionStore, reruns onCreate, drains the
 * main looper and reads RongConnector's connection flag. It then removes the ids and runs the same
 * start again.
 */
package com.ralvimex.fishingapp;

import com.ralvimex.MainLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.im.RongConnector;
import com.ralvimex.util.UserCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A start with a stored login connects the chat with the stored token. */
@RunWith(RobolectricTestRunner.class)
public class FishingAppTest {

    /**
     * RongConnector and the ImageLoader singleton are static and outlive this test instance, so
     * both are reset for the next test.
     */
    @After
    public void tearDown() {
        RongConnector.disconnect();
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void startWithAStoredLoginConnectsTheChat() {
        // Starts from a disconnected chat so the later assertTrue can only pass through onCreate.
        RongConnector.disconnect();
        UserCache.sessionStore.edit().userIdField().put("1").userLinkIdField().put("lk1")
                .userTokenField().put("1").apply();
        // Calls onCreate again on the running application, which rereads the stored session.
        RuntimeEnvironment.getApplication().onCreate();
        // The connect work is posted to the main looper, so the flag is only read after draining
        // it.
        MainLooper.idle();
        assertTrue(RongConnector.isConnected());

        // Only the ids are removed and the token stays, so this start shows that a token alone is
        // not enough to connect.
        UserCache.sessionStore.edit().userIdField().remove().userLinkIdField().remove().apply();
        // Drops the first connection; without this the flag would still be true from the first
        // start.
        RongConnector.disconnect();
        RuntimeEnvironment.getApplication().onCreate();
        MainLooper.idle();
        assertFalse(RongConnector.isConnected());
    }
}
