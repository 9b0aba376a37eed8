/*
 * Shows a paged product list with pull-to-refresh and load-more. A refresh clears the list, resets
 * offset to 0 and sends two queries, a page of pageSize rows and up to 10 time-limited offers,
 * whose responses ProductResponseListener routes into showProductPage or prependProducts.
 * Load-more advances offset by pageSize and sends one page query. The refreshing flag, set by
 * whichever started last, decides how showProductPage and showLoadError close the pending
 * indicator.
 */
package com.ralvimex.mine.product;

import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.seltadex.entity.Product;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.ToastUtils;
import com.ralvimex.network.ApiClient;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_product)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ProductActivity extends BaseActivity implements LoadMoreHandler, PtrHandler {
    @ViewById
    PtrClassicFrameLayout refreshLayout;
    @ViewById
    LoadMoreListViewContainer loadMoreContainer;
    @ViewById
    ListView listView;
    @ViewById
    TextView titleText;

    /**
     * Rows per page request, and also the threshold for deciding whether more pages remain.
     */
    private int pageSize = 20;
    /**
     * Offset of the last page requested, moving in steps of pageSize: 0 on refresh, then 20, 40
     * and so on.
     */
    private int offset = 0;

    @Bean
    ProductAdapter adapter;
    boolean refreshing;

    private void requestProducts(Product req) {
        // the time-limit type decides whether the result replaces the page or is put in front of it
        final String type = req.getP_timelimit_type();
        ApiClient.queryProducts(req,
                new ProductResponseListener(this, type), new ProductErrorListener(this));
    }

    @Click(R.id.btn_back)
    public final void goBack() {
        finish();
    }

    protected final void showLoadError(VolleyError error) {
        // A failed refresh only closes the pull indicator. A failed load-more steps offset back,
        // say from 40 to 20, so the next load-more asks for 40 again; the network error toast
        // shows either way.
        if (refreshing) {
            refreshLayout.refreshComplete();
        } else {
            offset -= pageSize;
            loadMoreContainer.loadMoreError(0, error.getMessage());
        }
        ToastUtils.showNetworkError();
    }

    protected final void prependProducts(List<Product> items) {
        // items must be non-null, since the adapter's ArrayList.addAll throws on null.
        adapter.prependProducts(items);
        adapter.notifyDataSetChanged();
    }

    protected final void showProductPage(List<Product> items) {
        if (refreshing) {
            refreshLayout.refreshComplete();
        }
        // A full page means more may follow: 20 rows with pageSize 20 keeps load-more on, while 13
        // rows or a null list turns it off. A null list also leaves the adapter untouched.
        boolean hasMore = items != null ? items.size() >= pageSize : false;
        loadMoreContainer.loadMoreFinish(false, hasMore);

        if (items != null) {
            adapter.appendProducts(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The pull check is made on listView rather than the content view passed in, so the list's
        // own scroll position decides whether a refresh may start.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Load-more requests set no time-limit type, so their results are appended by the page path.
        refreshing = false;
        offset += pageSize;

        Product req = new Product();
        req.setP_req_type("1");
        req.setP_ordinary_type("1");
        req.setP_master_type("1,2");
        req.setP_welcome_type("1,2");
        req.setP_name("");
        req.setP_req_rows(String.valueOf(pageSize));
        req.setP_req_offset(String.valueOf(offset));

        requestProducts(req);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Set before the requests go out so this cycle's page response or error closes the pull
        // indicator.
        refreshing = true;
        // A refresh restarts at offset 0 on an empty list: the time-limited offers go in front
        // and the page behind, whichever arrives first.
        offset = 0;
        adapter.clear();
        adapter.notifyDataSetChanged();

        Product req = new Product();
        req.setP_req_type("1");
        req.setP_ordinary_type("1");
        req.setP_master_type("1,2");
        req.setP_welcome_type("1,2");
        req.setP_timelimit_type("2");
        req.setP_name("");
        req.setP_req_rows(String.valueOf(pageSize));
        req.setP_req_offset(String.valueOf(offset));
        requestProducts(req);

        Product offersReq = new Product();
        offersReq.setP_req_type("1");
        offersReq.setP_ordinary_type("1,2");
        offersReq.setP_master_type("1,2");
        offersReq.setP_welcome_type("1,2");
        offersReq.setP_timelimit_type("1");
        offersReq.setP_name("");
        offersReq.setP_req_rows("10");
        offersReq.setP_req_offset("0");
        requestProducts(offersReq);

    }

}
