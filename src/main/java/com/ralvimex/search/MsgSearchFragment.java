/*
 * Runs a paged keyword search over messages and shows the results in a list with a load-more
 * footer. search() starts again from offset 0, and onLoadMore moves the offset forward one page
 * before sending the next request. Replies come back through the two listener classes, which call
 * showResults or onLoadError on this fragment.
 */
package com.ralvimex.search;

import android.widget.ListView;

import com.android.volley.VolleyError;
import com.seltadex.entity.UserMsg;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.ToastUtils;
import com.ralvimex.network.ApiClient;
import com.ralvimex.usermsg.UserMsgAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search)
public class MsgSearchFragment extends SearchFragmentBase implements LoadMoreHandler {

	@ViewById
	ListView listView;
	@Bean
	UserMsgAdapter msgAdapter;
	@ViewById(R.id.moreContainer)
	LoadMoreListViewContainer loadMoreContainer;
	
	/**
	 * Rows asked for per request; a reply with fewer rows than this is taken as the last page.
	 */
	private int pageSize = 20;
	private int offset = 0;
	private String keyword;
	
	/**
	 * Set by search() and by the view setup, and cleared by the next reply, so that reply empties
	 * the adapter before adding its rows.
	 */
	boolean firstPage;
	
	/**
	 * Reads keyword, pageSize and offset when it is called, so offset must already be moved before
	 * this runs.
	 */
	private void requestMessages() {
		UserMsg condition = new UserMsg();
		condition.setUm_req_type("5");
		condition.setUm_req_rows(String.valueOf(pageSize));
		condition.setUm_req_offset(String.valueOf(offset));
		condition.setUm_req_search(keyword);
		condition.setU_type("1,2,3,4");
		ApiClient.queryUserMsgs(condition,
				new MsgSearchSuccessListener(this),
				new MsgSearchErrorListener(this));
	}

	protected final void onLoadError(VolleyError e) {
		// Roll back the offset added by onLoadMore so the same page is requested on retry; after a
		// failed first page that is -20, which the retry's step brings back to 0.
		offset -= pageSize;
		loadMoreContainer.loadMoreError(0, e.getMessage());
		
		ToastUtils.showNetworkError();
	}

	protected final void showResults(List<UserMsg> msgs) {
		
		// Only the first page of a search replaces the list; the next pages are appended.
		if(this.firstPage) {
			this.msgAdapter.clear();
			this.firstPage = false;
		}
		
		boolean empty = msgs == null || msgs.isEmpty();
		// With pageSize 20, a full reply of 20 rows keeps load-more on, while 7 rows or a null
		// reply turns it off; a null reply also counts as empty.
		boolean hasMore = !(msgs == null || msgs.size() < pageSize);

		this.loadMoreContainer.loadMoreFinish(empty, hasMore);

		if (msgs != null) {
			this.msgAdapter.addAll(msgs);
			this.msgAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public final void search(String keyword) {
		this.keyword = keyword;
		this.firstPage = true;
		this.offset = 0;
		requestMessages();
	}


	@Override
	public void onLoadMore(LoadMoreContainer view) {
		// The first next-page request goes out at offset 20, the one after that at 40.
		this.offset += pageSize;
		requestMessages();
	}
}
