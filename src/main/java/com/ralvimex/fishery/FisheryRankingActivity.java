/*
 * Shows a paged ranking of users with pull-to-refresh, load-more, and sort and area drop-down
 * menus. Refresh and load-more both adjust offset and refreshing, and then loadRanking sends a
 * queryUsers request. Its Volley listeners call back into onLoadSuccess or onLoadError, which read
 * refreshing to choose between replacing the list and appending a page. The sort order is taken
 * from the tag stored on sortLabel.
 */
package com.ralvimex.fishery;

import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.seltadex.entity.User;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.ToastUtils;
import com.ralvimex.network.ApiClient;
import com.ralvimex.user.UserAdapter;
import com.shehabic.droppy.DroppyMenuPopup;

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

@EActivity(R.layout.activity_layout_fishery_ranking)
@WindowFeature({ Window.FEATURE_NO_TITLE })
public class FisheryRankingActivity extends BaseActivity implements
		DroppyMenuPopup.OnDismissListener, LoadMoreHandler, PtrHandler {

	boolean refreshing;

	private int pageSize = 20;

	private int offset = 0;

	@ViewById
	View sortButton;

	@ViewById
	View areaButton;

	@ViewById
	TextView sortLabel;

	@ViewById
	PtrClassicFrameLayout refreshLayout;

	@ViewById
	LoadMoreListViewContainer loadMoreContainer;

	@ViewById
	ListView listView;

	@Bean
	UserAdapter rankingAdapter;

	DroppyMenuPopup areaMenu;

	DroppyMenuPopup sortMenu;

	@Click(R.id.imageLeft)
	public final void onBackClick() {
		finish();
	}

	@Click(R.id.btn_sort)
	public final void showSortMenu() {
		sortMenu.show();
		sortButton.setSelected(true);
	}

	@Click(R.id.btn_area)
	public final void showAreaMenu() {
		areaMenu.show();
		areaButton.setSelected(true);
	}

	@Override
	public void onDismiss(DroppyMenuPopup menu) {
		// Clears the selected state only of the button whose menu was dismissed.
		if (menu.equals(sortMenu)) {
			sortButton.setSelected(false);
		} else if (menu.equals(areaMenu)) {
			areaButton.setSelected(false);
		}
	}

	private void loadRanking() {
		Object tag = sortLabel.getTag();
		// Nothing is requested unless sortLabel's tag is a String, and that tag is sent as the
		// sort order.
		if (tag instanceof String) {
			String sortType = (String) tag;
			User filter = new User();
			filter.setU_req_type("12");
			filter.setU_city("北京市");
			filter.setU_req_order(sortType);
			// Rows and offset travel as strings; on the third page, for example, rows is "20" and
			// offset is "40".
			filter.setU_req_rows(String.valueOf(pageSize));
			filter.setU_req_offset(String.valueOf(offset));
			Response.Listener<List<User>> callback = new RankingResponseListener(
					this);
			Response.ErrorListener errorListener = new RankingErrorListener(
					this);
			ApiClient.queryUsers(filter, callback, errorListener);
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView,
				header);
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		refreshing = false;
		offset += pageSize;
		loadRanking();
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		refreshing = true;
		offset = 0;
		loadRanking();
	}

	protected final void onLoadError(VolleyError error) {
		// A failed refresh only stops the header. A failed load-more moves offset back one page so
		// a retry fetches the same rows. Both cases show the network error toast.
		if (refreshing) {
			refreshLayout.refreshComplete();
		} else {
			offset -= pageSize;
			loadMoreContainer.loadMoreError(0, error.getMessage());
		}
		ToastUtils.showNetworkError();
	}

	protected final void onLoadSuccess(List<User> response) {
		if (refreshing) {
			rankingAdapter.clearUsers();
			refreshLayout.refreshComplete();
			loadMoreContainer.loadMoreFinish(false, true);
		} else {
			// A null reply counts as an empty last page: empty is true and hasMore is false. A
			// full page of 20 keeps load-more enabled.
			boolean empty = response == null || response.isEmpty();
			boolean hasMore = response == null || response.size() < pageSize ? false
					: true;
			loadMoreContainer.loadMoreFinish(empty, hasMore);
		}

		// A null reply adds nothing, although after a refresh the adapter has already been cleared
		// above.
		if (response != null) {
			rankingAdapter.addUsers(response);
			rankingAdapter.notifyDataSetChanged();
		}
	}
}
