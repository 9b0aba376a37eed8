/*
 * Tests two screens for a fishery's notice against the test backend. FishRateActivity_ is opened
 * with extras naming the fishery, notice 3, a fish type and a start time. It loads the catch rates
 * of earlier notices and draws them as bars, or finishes with a toast when there are none or the
 * request fails. FishReportActivity_ takes a whole notice as a JSON extra and shows its back-fill
 * report without any network call.
 */
package com.ralvimex.usermsg;

import static com.ralvimex.usermsg.FeedTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSON;
import com.ralvimex.fishingapp.R;
import com.ralvimex.network.ApiClient;
import com.seltadex.entity.UserMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The catch-rate chart and the back-fill report of a fishery's notice. */
@RunWith(RobolectricTestRunner.class)
public class FishRateAndReportTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = FeedTesting.start();
    }

    @After
    public void tearDown() {
        // Also undoes a HOST that a test pointed at an unreachable port, because the next `setUp`
        // sets it again.
        FeedTesting.stop(backend);
    }

    /** The rates before notice 3 of 青山钓场, for the given fish type. */
    private FishRateActivity_ chart(String pushType) {
        return Robolectric.buildActivity(FishRateActivity_.class, FishRateActivity_.intent(RuntimeEnvironment.getApplication())
                .setUName("青山钓场").setUmId("3").setPushType(pushType).setPushStartTime("2016-04-10 07:00:00").get())
                .setup().get();
    }

    private static String text(FishRateActivity_ activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ratesShowAsBars() throws Exception {
        FishRateActivity_ rate = chart("1");
        // The rate label starts hidden and turns visible only once the rates have been loaded and
        // bound.
        waitFor(() -> rate.findViewById(R.id.recent_fishrate).getVisibility() == View.VISIBLE);
        // Notice 1: 320 of 500 pushed.
        assertEquals("近1次出鱼率：64%", text(rate, R.id.recent_fishrate));
        assertEquals("近期鲫鱼出鱼讯息", text(rate, R.id.recent_fishtype));
        // The first bar is labelled with the earlier notice's start date as year-month-day.
        assertEquals("2016-04-02", text(rate, R.id.date1));
        assertEquals(View.VISIBLE, rate.findViewById(R.id.um_pullstock1).getVisibility());
        // With a single earlier notice, only the first bar slot is filled; the second stays
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, rate.findViewById(R.id.um_pullstock2).getVisibility());
    }

    @Test
    public void noRatesOrAnErrorCloseTheChart() throws Exception {
        // Fish type "2" has no earlier notices for this fishery in the seed data, so the screen
        // finishes itself after showing the toast.
        FishRateActivity_ empty = chart("2");
        waitFor(empty::isFinishing);
        assertEquals("当前渔讯之前没有出鱼率信息", ShadowToast.getTextOfLatestToast());

        // Nothing listens on loopback port 1, so the connection is refused and the screen takes
        // its network-error path.
        ApiClient.HOST = "http://127.0.0.1:1";
        FishRateActivity_ failed = chart("1");
        waitFor(failed::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportShowsTheBackFill() {
        UserMsg notice = new UserMsg();
        notice.setU_name("青山钓场");
        notice.setUm_pushtype("1");
        notice.setUm_pushstarttime("2016-04-02 07:00:00");
        notice.setUm_pushweight("500");
        notice.setUm_pullstock("320");
        notice.setUm_backimages("/upload/seed/catch.png");
        // The notice reaches the report screen only as the fastjson string of the object built
        // above.
        FishReportActivity_ report = Robolectric.buildActivity(FishReportActivity_.class, FishReportActivity_
                .intent(RuntimeEnvironment.getApplication()).setUmJson(JSON.toJSONString(notice)).get()).setup().get();
        assertEquals("青山钓场", ((TextView) report.findViewById(R.id.u_name)).getText().toString());
        // Start time 2016-04-02 becomes month and day, and fish type "1" becomes the same fish
        // name that the chart shows for type "1".
        assertEquals("04月02日鱼情汇报（鲫鱼）", ((TextView) report.findViewById(R.id.report_pushtime)).getText().toString());
        assertEquals("出鱼数量：320斤", ((TextView) report.findViewById(R.id.um_pullstock)).getText().toString());
        // One image path in um_backimages yields one grid item.
        assertEquals(1, report.photoGridAdapter.getCount());
        report.findViewById(R.id.btn_back).performClick();
        assertEquals(true, report.isFinishing());
    }
}
