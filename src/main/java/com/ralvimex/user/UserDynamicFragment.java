/*
 * Shows one user's message feed as a paged list. loadFirstPage and onLoadMore each request
 * pageSize messages at the current offset. The reply arrives through onEvent on the event bus: it
 * replaces the list after a first-page request and appends to it after a load-more. The refreshing
 * flag ties each reply to the kind of request that caused it. canScrollUp reports atTop, which
 * onScroll keeps current, to an enclosing scroll controller.
 */
package com.ralvimex.user;

import android.widget.AbsListView;
import android.widget.ListView;

import cn.trinea.android.common.view.BorderScrollView;

import com.seltadex.entity.UserMsg;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseFragment;
import com.ralvimex.usermsg.UserMsgAdapter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_user_dynamic)
public class UserDynamicFragment
  extends BaseFragment
  implements AbsListView.OnScrollListener, BorderScrollView.ScrollController, LoadMoreHandler
{
  @ViewById
  ListView listView;
  @ViewById
  LoadMoreListViewContainer loadMoreContainer;
  @Bean
  UserMsgAdapter dynamicAdapter;
  private String userId;
  private int pageSize = 20;
  private int offset = 0;
  boolean atTop;
  boolean refreshing;
  
  public final void loadFirstPage(String userId)
  {
    this.refreshing = true;
    this.offset = 0;
    // The id is kept from the first call only. A later call still requests the id passed in, but
    // load-more pages keep using the first one.
    if (this.userId == null) {
      this.userId = userId;
    }
    UserMsgApi.loadUserMsgsByLinkId(userId, this.offset, this.pageSize);
  }
  
  @Override
  public boolean canScrollUp()
  {
    return this.atTop;
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
  
  public void onEvent(UserMsgApi.AuthorMsgsHandler handler)
  {
    if (handler.isFailed())
    {
      if (!this.refreshing)
      {
        // A failed load-more rolls the offset back, so the next attempt asks for the same page. A
        // failed first page shows no error and leaves the list unchanged.
        this.offset -= this.pageSize;
        this.loadMoreContainer.loadMoreError(0, handler.errorMessage);
      }
    }
    else
    {
      List<UserMsg> messages = handler.response;
      // A first page replaces the list; a load-more page is appended to it.
      if (this.refreshing) {
        dynamicAdapter.clear();
      }
      boolean empty = messages.isEmpty();
      // Only a full page keeps load-more enabled. With pageSize 20, a reply of 20 messages allows
      // another page and a reply of 19 ends paging.
      boolean hasMore = messages.size() >= this.pageSize;
      loadMoreContainer.loadMoreFinish(empty, hasMore);
      dynamicAdapter.addAll(messages);
      dynamicAdapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public void onLoadMore(LoadMoreContainer container)
  {
    this.refreshing = false;
    this.offset += this.pageSize;
    UserMsgApi.loadUserMsgsByLinkId(this.userId, this.offset, this.pageSize);
  }
  
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // A list with no children is treated as having top 0. The list counts as at the top only when
    // item 0 is first and its top edge sits at exactly 0.
    int top = view.getChildCount() > 0 ? view.getChildAt(0).getTop() : 0;
    if ((firstVisibleItem == 0) && (top == 0)) {
      this.atTop = true;
    } else {
      this.atTop = false;
    }
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
