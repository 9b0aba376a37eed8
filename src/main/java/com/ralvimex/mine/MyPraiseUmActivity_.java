/*
 * Paged list of the posts a user praised, started only from a fragment. onCreate reads the userId
 * extra, sets up the list with a load-more footer and requests the first page. Each later scroll
 * to the end moves offset forward by one page and asks again. Responses are appended to the
 * adapter and tell the container whether more pages may follow; an error steps offset back.
 */
package com.ralvimex.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.ToastUtils;
import com.ralvimex.network.ApiClient;
import com.ralvimex.usermsg.UserMsgAdapter;
import com.ralvimex.usermsg.UserMsgAdapter_;
import com.seltadex.entity.UserMsg;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.List;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * 我赞过的: the posts that the user (extra "userId") praised, 20 a page (um_req_type "12").
 */
public final class MyPraiseUmActivity_ extends BaseActivity implements View.OnClickListener, LoadMoreHandler,
        Response.Listener<List<UserMsg>>, Response.ErrorListener {

    private static final int PAGE_SIZE = 20;

    /**
     * Null when the intent carried no "userId" extra; it is sent unchanged as u_id.
     */
    private String userId;
    /**
     * Row offset of the page being requested: 0, then 20, 40 and so on.
     */
    private int offset = 0;
    private UserMsgAdapter adapter;
    private LoadMoreListViewContainer loadMoreContainer;

    public static MyPraiseUmIntentBuilder intentBuilder(Fragment fragment) {
        return new MyPraiseUmIntentBuilder(fragment);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        setContentView(R.layout.activity_my_praise);
        findViewById(R.id.icon).setOnClickListener(this);
        adapter = UserMsgAdapter_.newInstance(this);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.moreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(this);
        load();
    }

    private void load() {
        UserMsg query = new UserMsg();
        query.setUm_req_type("12");
        query.setU_id(userId);
        query.setUm_req_offset(String.valueOf(offset));
        query.setUm_req_rows(String.valueOf(PAGE_SIZE));
        // The activity is both the success and the error listener, so every page ends in
        // onResponse or onErrorResponse.
        ApiClient.queryUserMsgs(query, this, this);
    }

    @Override
    public final void onClick(View view) {
        // Only the back icon is registered with this listener, so any click closes the screen.
        finish();
    }

    @Override
    public final void onLoadMore(LoadMoreContainer container) {
        offset += PAGE_SIZE;
        load();
    }

    @Override
    public final void onResponse(List<UserMsg> msgs) {
        boolean empty = msgs == null || msgs.isEmpty();
        // More pages are signalled only after a full page: 20 rows keep load-more on, while 13
        // rows or none switch it off.
        loadMoreContainer.loadMoreFinish(empty, !empty && msgs.size() >= PAGE_SIZE);
        if (!empty) {
            adapter.addAll(msgs);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The failed page is asked for again on the next load-more.
        if (offset > 0) {
            // A load-more at offset 40 that fails brings offset back to 20, so the next load-more
            // asks for 40 again.
            offset -= PAGE_SIZE;
        }
        loadMoreContainer.loadMoreError(0, error.getMessage());
        ToastUtils.showNetworkError();
    }

    public static final class MyPraiseUmIntentBuilder extends ActivityIntentBuilder<MyPraiseUmIntentBuilder> {

        private final Fragment fragment;

        MyPraiseUmIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), MyPraiseUmActivity_.class);
            this.fragment = fragment;
        }

        public final MyPraiseUmIntentBuilder withUserId(String userId) {
            return super.extra("userId", userId);
        }

        @Override
        public final void startForResult(int requestCode) {
            // The result always goes to the fragment that built the intent; lastOptions is not
            // passed.
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
