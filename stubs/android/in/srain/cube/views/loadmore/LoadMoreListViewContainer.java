// Stand-in for cube's LoadMoreListViewContainer (in.srain.cube.views.loadmore): wraps the ListView
// that it holds, shows a footer with the load state and asks its handler for more at the list's end.
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private ListView listView;
    private TextView footerText;
    private AbsListView.OnScrollListener onScrollListener;
    private LoadMoreHandler handler;
    private boolean loading;
    private boolean hasMore;
    private boolean failed;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
            }
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, first, visible, total);
                }
                if (total > 0 && first + visible >= total && hasMore && !loading && !failed) {
                    loadMore();
                }
            }
        });
    }

    /** Adds the footer that tells the load state; tapping it after an error tries again. */
    public void useDefaultFooter() {
        FrameLayout footer = new FrameLayout(getContext());
        footerText = new TextView(getContext());
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.GRAY);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footerText.setPadding(pad, pad, pad, pad);
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed && !loading) {
                    loadMore();
                }
            }
        });
        footer.addView(footerText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footer, null, false);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        failed = false;
        this.hasMore = hasMore;
        if (emptyResult) {
            showFooter("暂无数据");
        } else if (!hasMore) {
            showFooter("没有更多了");
        } else {
            showFooter(null);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        failed = true;
        showFooter((errorMessage == null ? "加载失败" : errorMessage) + "，点击重试");
    }

    private void loadMore() {
        if (handler == null) {
            return;
        }
        loading = true;
        failed = false;
        showFooter("加载中...");
        handler.onLoadMore(this);
    }

    private void showFooter(String text) {
        if (footerText != null) {
            footerText.setText(text);
            footerText.setVisibility(text == null ? GONE : VISIBLE);
        }
    }
}
