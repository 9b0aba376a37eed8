/*
 * Checks the map address picker. In edit mode it starts from the address and coordinates passed
 * in. After a drag it looks up the new map centre and returns address, city, lat and lng as string
 * extras. Without edit mode, a location fix posted on EventBus is enough for it to pick a nearby
 * fishery, whose link id comes back together with its name. UserTestEnv is created for each test
 * and stopped after it.
 */
package com.ralvimex.user;

import static com.ralvimex.user.UserTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.fishingapp.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking an address on the map: a dragged point looked up, or a nearby fishery's marker. */
@RunWith(RobolectricTestRunner.class)
public class UserAddressEditActivityTest {
    private UserTestEnv env;

    @Before
    public void setUp() {
        env = new UserTestEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Confirm must set RESULT_OK; the returned intent then carries the picked values as string
     * extras.
     */
    private static Intent confirm(UserAddressEditActivity_ activity) {
        activity.findViewById(R.id.address_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void draggedPointIsLookedUp() throws InterruptedException {
        UserAddressEditActivity_ picker = Robolectric.buildActivity(UserAddressEditActivity_.class,
                UserAddressEditActivity_.intent(env.context).editMode(true).address("旧地址").lat("39.93").lng("116.45")
                        .get()).setup().get();
        assertEquals("旧地址", picker.addressText.getText().toString());
        // The touch comes before the camera change, as in a real drag, and the picker then looks
        // up the new centre.
        picker.onTouch(null);
        picker.onCameraChangeFinish(new CameraPosition(new LatLng(39.98, 116.31), 14, 0, 0));
        // Waits until the text moves off the old address, which happens once the lookup for 39.98,
        // 116.31 answers.
        waitFor(() -> !"旧地址".contentEquals(picker.addressText.getText()));

        Intent result = confirm(picker);
        assertEquals("北京市海淀区中关村大街", result.getStringExtra("address"));
        assertEquals("北京市", result.getStringExtra("city"));
        // The coordinates returned are those of the dragged centre, not the 39.93, 116.45 passed
        // in.
        assertEquals("39.98", result.getStringExtra("lat"));
        assertEquals("116.31", result.getStringExtra("lng"));
    }

    @Test
    public void nearestFisheryMarkerIsPicked() throws InterruptedException {
        UserAddressEditActivity_ picker = Robolectric.buildActivity(UserAddressEditActivity_.class,
                UserAddressEditActivity_.intent(env.context).editMode(false).get()).setup().get();
        Location fix = new Location("lbs");
        fix.setLatitude(39.93);
        fix.setLongitude(116.40);
        LocationCallback located = new LocationCallback();
        // The posted callback names this picker as its request, so the picker takes the fix as the
        // answer to its own location request.
        located.request = picker;
        located.response = new AMapLocation(fix);
        located.response.setCity("北京市");
        EventBus.getDefault().post(located);
        waitFor(() -> "青山钓场".contentEquals(picker.addressText.getText()));

        Intent result = confirm(picker);
        // The fishery's link id comes back along with its name as the address.
        assertEquals("lk4", result.getStringExtra("u_linkid"));
        assertEquals("青山钓场", result.getStringExtra("address"));
    }
}
