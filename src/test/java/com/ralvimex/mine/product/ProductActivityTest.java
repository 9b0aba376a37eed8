/*
 * Runs the product list against a Backend whose product list gains 25 generated items through
 * reflection, so that a second page exists. setUp builds the activity and steps the main looper
 * frame by frame until 21 rows show; the tests then call onLoadMore directly and read rows by
 * binding the activity's adapter. They check the order of the first page, what load-more appends,
 * the end-of-list footer, and that a failed load is retried from the same offset.
 */
package com.ralvimex.mine.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.fishingapp.R;
import com.ralvimex.network.ApiClient;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The product list: offers on top of the first page, load-more appends, a failed load keeps its offset. */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {
    private Backend backend;
    private ProductActivity_ activity;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh server and padded product list, so a stopped server in one test
        // cannot affect another.
        backend = start();
        activity = Robolectric.buildActivity(ProductActivity_.class,
                ProductActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get()).setup().get();
        // 21 rows are the single offer on top plus 20 ordinary products, 鱼钩A at position 1 through
        // 鱼钩T at position 20.
        frames(() -> activity.adapter.getCount() == 21);
    }

    @After
    public void tearDown() {
        backend.stop();
        // ImageLoader keeps one process-wide instance, which is destroyed here so the next test's
        // activity sets it up again.
        ImageLoader.getInstance().destroy();
    }

    /** The seeded shop plus 25 newer ordinary products (鱼钩A newest), so that there is a second page. */
    @SuppressWarnings("unchecked")
    private static Backend start() throws Exception {
        Backend backend = Backend.start();
        ApiClient.HOST = backend.url();
        // The products are kept in a private field, so the test reaches the live list through
        // reflection and appends to it.
        Field field = Backend.class.getDeclaredField("products");
        field.setAccessible(true);
        List<JSONObject> products = (List<JSONObject>) field.get(backend);
        for (int i = 0; i < 25; i++) {
            JSONObject p = new JSONObject();
            // 'Y' - i names the items 鱼钩Y for i = 0 down to 鱼钩A for i = 24; the last added, 鱼钩A,
            // is the newest and comes first.
            p.put("p_name", "鱼钩" + (char) ('Y' - i));
            p.put("p_url", "http://example.com/hook");
            p.put("p_ordinary_type", "1");
            p.put("p_master_type", "2");
            p.put("p_welcome_type", "2");
            p.put("p_timelimit_type", "2");
            products.add(p);
        }
        return backend;
    }

    /** Steps the clock frame by frame, as the pull-to-refresh header needs, until done. */
    private static void frames(BooleanSupplier done) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 1000 frames of 16 ms of simulated time; each frame runs up to 64 queued tasks,
        // and the short real sleep leaves network threads time to answer. The loop just stops when
        // the limit is reached, without failing.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int j = 0; j < 64 && !main.isIdle(); j++) main.runOneTask();
            Thread.sleep(5);
        }
    }

    private String name(int position) {
        // Binds a fresh row view instead of reading the ListView's children, so positions off
        // screen can be checked as well.
        View row = activity.adapter.getView(position, null, activity.listView);
        return ((TextView) row.findViewById(R.id.p_name)).getText().toString();
    }

    private String footer() {
        ListAdapter adapter = activity.listView.getAdapter();
        // The ListView's own adapter includes the load-more footer as its last item, unlike
        // activity.adapter, which holds only products.
        View footer = adapter.getView(adapter.getCount() - 1, null, activity.listView);
        return ((TextView) ((ViewGroup) footer).getChildAt(0)).getText().toString();
    }

    @Test
    public void refreshShowsOffersOnTopAndLoadMoreAppendsThenStops() throws Exception {
        assertEquals("限时特惠鱼线", name(0));
        assertEquals("鱼钩A", name(1));
        assertEquals("鱼钩T", name(20));

        activity.onLoadMore(activity.loadMoreContainer);
        // The second page adds 7 rows: 鱼钩U to 鱼钩Y at positions 21 to 25, then the seeded products,
        // the last being 碳素鱼竿4.5米 at 27.
        frames(() -> activity.adapter.getCount() == 28);
        assertEquals("限时特惠鱼线", name(0));
        assertEquals("鱼钩U", name(21));
        assertEquals("碳素鱼竿4.5米", name(27));
        // After this short page the footer reports that there is nothing more to load.
        assertEquals("没有更多了", footer());
    }

    @Test
    public void failedLoadMoreShowsTheToastAndKeepsTheOffset() throws Exception {
        // Stopping the server makes the next load-more fail.
        backend.stop();
        LoadMoreListViewContainer more = activity.loadMoreContainer;
        activity.onLoadMore(more);
        frames(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.neterror), ShadowToast.getTextOfLatestToast());
        // The failed page adds nothing, so the count stays at 21.
        assertEquals(21, activity.adapter.getCount());

        // start builds a new server with the same padded data and repoints ApiClient.HOST at it.
        backend = start();
        activity.onLoadMore(more);
        frames(() -> activity.adapter.getCount() == 28);
        // The retry asks from the offset after the first page, so 鱼钩U follows the 21 rows rather
        // than the first page being loaded twice.
        assertEquals("鱼钩U", name(21));
    }
}
