/*
 * Runs a paged keyword search over users of the type set by setUserType and shows the results in a
 * list with a load-more footer. search() starts again from offset 0, and onLoadMore moves the
 * offset forward one page before sending the next request. Replies come back through the two
 * listener classes, which call showResults or onLoadError here.
 */
package com.ralvimex.search;

import android.widget.ListView;

import com.android.volley.VolleyError;
import com.seltadex.entity.User;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.ToastUtils;
import com.ralvimex.network.ApiClient;
import com.ralvimex.user.UserAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search)
public class UserSearchFragment extends SearchFragmentBase implements LoadMoreHandler {

	@ViewById
	ListView listView;
	@Bean
	UserAdapter userAdapter;
	@ViewById(R.id.moreContainer)
	LoadMoreListViewContainer loadMoreContainer;

	/**
	 * Rows asked for per request; a reply with fewer rows than this is taken as the last page.
	 */
	private int pageSize = 20;
	private int offset = 0;
	private String keyword;
	/**
	 * Sent unchanged with each request; it stays null unless setUserType was called.
	 */
	private String userType;

	/**
	 * Set by search() and by the view setup, and cleared by the next reply, so that reply empties
	 * the adapter before adding its rows.
	 */
	boolean firstPage;

	/**
	 * Reads userType, keyword, pageSize and offset when it is called, so they must be set before
	 * this runs.
	 */
	private void requestUsers() {
		User condition = new User();
		condition.setU_req_type("8");
		condition.setU_type(userType);
		condition.setU_req_rows(String.valueOf(pageSize));
		condition.setU_req_offset(String.valueOf(offset));
		condition.setU_req_search(keyword);
		ApiClient.queryUsers(condition, new UserSearchSuccessListener(this),
				new UserSearchErrorListener(this));
	}

	protected final void onLoadError(VolleyError e) {
		// Undo the advance made in onLoadMore so a retry asks for the same page again, e.g. offset
		// 40 back to 20, or 0 back to -20 after a failed first page.
		offset -= pageSize;
		loadMoreContainer.loadMoreError(0, e.getMessage());

		ToastUtils.showNetworkError();
	}

	protected final void showResults(List<User> users) {

		// Only the first page of a search replaces the list; the next pages are appended.
		if (this.firstPage) {
			this.userAdapter.clearUsers();
			this.firstPage = false;
		}

		boolean empty = users == null || users.isEmpty();
		// With pageSize 20, a full reply of 20 users keeps load-more on, while 5 users or a null
		// reply turns it off.
		boolean hasMore = !(users == null || users.size() < this.pageSize);

		this.loadMoreContainer.loadMoreFinish(empty, hasMore);

		if (users != null) {
			this.userAdapter.addUsers(users);
			this.userAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void search(String keyword) {
		this.keyword = keyword;
		this.firstPage = true;
		this.offset = 0;
		requestUsers();
	}

	/**
	 * Takes effect from the next request; a search already sent keeps the earlier type.
	 */
	public final void setUserType(String userType) {
		this.userType = userType;
	}

	@Override
	public void onLoadMore(LoadMoreContainer view) {
		// The first next-page request goes out at offset 20, the one after that at 40.
		this.offset += this.pageSize;
		requestUsers();
	}
}
