/*
 * Shows one type of message in chat order, oldest at the top. Each pull-to-refresh fetches an
 * older page. loadMessages queries the Msg table off the main thread, newest first, for rows of
 * the msgType extra. It advances offset by the count returned and marks hasMore false on a short
 * page. showMessages reverses the page on the UI thread, prepends it to the adapter and scrolls to
 * the last row. While hasMore is false, checkCanDoRefresh refuses every pull.
 */
package com.ralvimex.message.msg;

import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.util.DbHolder;

import de.greenrobot.dao.Msg;
import de.greenrobot.dao.MsgDao;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_msg)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class MsgActivity extends BaseActivity implements PtrHandler {

    @ViewById
    PtrClassicFrameLayout refreshLayout;
    @ViewById
    ListView listView;
    @ViewById
    TextView titleView;
    @Extra
    String title;
    @Extra
    String msgType;

    @Bean
    MsgAdapter adapter;

    /**
     * Rows fetched per pull. A page shorter than this means the oldest message has been reached.
     */
    private int pageSize = 5;
    /**
     * Rows already shown, which is also the skip count for the next query.
     */
    private int offset = 0;

    /**
     * Set true before the first load and only ever set false, once a page comes back short.
     */
    boolean hasMore;

    @UiThread
    public void showMessages(List<Msg> messages) {
        // Reversing turns the newest-first query result into oldest-first, the order the list
        // shows rows in.
        Collections.reverse(messages);
        // Prepending places this older page above the rows already shown.
        adapter.addMessages(messages);
        adapter.notifyDataSetChanged();
        // Scrolls to the last row after every load, including pulls that add older rows above.
        listView.setSelection(adapter.getCount() - 1);
        refreshLayout.refreshComplete();
    }

    @Background
    public void loadMessages() {
        // Example with 12 rows of this type: the first call gets the 5 newest, the second the next
        // 5, and the third the last 2.
        List<Msg> messages = DbHolder.daoSession.getMsgDao().queryBuilder().where(MsgDao.Properties.Msg_type.eq(msgType)).limit(pageSize).offset(offset).orderDesc(MsgDao.Properties.Msg_create_time).list();
        int size = messages.size();
        // In that example the third call returns 2 rows, which is fewer than 5, so hasMore turns
        // false and further pulls are refused.
        if (size < pageSize) hasMore = false;
        // Advancing by the actual count keeps the next skip exact even on a short page.
        offset += size;
        showMessages(messages);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        boolean can = PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
        // A pull is allowed only when more rows may exist and the list is at its top.
        return hasMore && can;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Click(R.id.btn_back)
    public final void onBackClicked() {
        finish();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        loadMessages();
    }

}
