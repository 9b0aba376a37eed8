/*
 * Subclass of UserConcernFragment that creates the adapter, supplies the fragment_userconcern
 * layout when the parent returns no view, and binds views once they exist. onCreate makes this
 * fragment's notifier current only while it registers itself and runs super.onCreate, then
 * restores the previous notifier. onViewCreated later fires that notifier, which calls
 * onViewChanged. onViewChanged looks up the list, the load-more container and the refresh layout,
 * makes the fragment their handler, and starts an automatic refresh. The nested builder creates
 * instances that carry the builder's arguments.
 */
package com.ralvimex.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserConcernFragment_
  extends UserConcernFragment
  implements HasViews, OnViewChangedListener
{
  private View rootView;
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
  
  public static UserConcernFragmentBuilder builder()
  {
    return new UserConcernFragmentBuilder();
  }
  
  /**
   * Returns null before onCreateView and after onDestroyView, so view lookups outside that window
   * find nothing.
   */
  public final View findViewById(int id)
  {
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(id);
  }
  
  public final void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The adapter exists before super.onCreate runs, and so before onViewChanged later hands it to
    // the list.
    this.adapter = UserConcernAdapterBuilder.create(getActivity());
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.fragment_userconcern, container, false);
    }
    return this.rootView;
  }
  
  public final void onDestroyView()
  {
    // rootView is cleared before the parent's teardown, so findViewById already returns null while
    // super.onDestroyView runs.
    this.rootView = null;
    super.onDestroyView();
  }
  
  public final void onViewChanged(HasViews hasViews)
  {
    this.loadMoreContainer = ((LoadMoreListViewContainer)hasViews.findViewById(R.id.moreContainer));
    this.listView = ((ListView)hasViews.findViewById(R.id.listView));
    this.refreshLayout = ((PtrClassicFrameLayout)hasViews.findViewById(R.id.mPtrFrame));
    EventBusHelper.register(this);
    this.isRefresh = true;
    this.adapter.currentUserId = this.type;
    this.listView.setAdapter(this.adapter);
    this.refreshLayout.setLastUpdateTimeRelateObject(this);
    this.refreshLayout.setPtrHandler(this);
    this.loadMoreContainer.useDefaultFooter();
    this.loadMoreContainer.setLoadMoreHandler(this);
    // Everything is wired before autoRefresh, because the refresh calls back into this fragment as
    // its PtrHandler.
    this.refreshLayout.autoRefresh(true);
  }
  
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static final class UserConcernFragmentBuilder
    extends FragmentBuilder
  {
    public final UserConcernFragment newFragment()
    {
      UserConcernFragment fragment = new UserConcernFragment_();
      // The arguments collected by the builder become the new fragment's arguments before it is
      // returned.
      fragment.setArguments(this.args);
      return fragment;
    }

    @Override
    public final Object build()
    {
      return newFragment();
    }
  }
}
