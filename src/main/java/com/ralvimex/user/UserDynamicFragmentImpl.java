/*
 * Completes UserDynamicFragment at run time. It inflates the fragment layout, finds the list and
 * the load-more container, and connects them to the base class's adapter, scroll listener and
 * load-more handler. onCreate installs the fragment's own notifier while the superclass is
 * created, so the fragment is registered to hear view changes. onViewCreated then fires that
 * notifier, which calls onViewChanged with the inflated content view. A nested builder creates
 * instances that carry the builder's arguments.
 */
package com.ralvimex.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.usermsg.UserMsgAdapter_;
import com.ralvimex.util.EventBusHelper;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserDynamicFragmentImpl
  extends UserDynamicFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public final View findViewById(int id)
  {
    // Lookups return null before onCreateView and after onDestroyView, so widgets can only be
    // found while the content view exists.
    if (this.contentView == null) {
      return null;
    }
    return this.contentView.findViewById(id);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The fragment's notifier is current only during this method, so the registration goes to it.
    // The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.dynamicAdapter = UserMsgAdapter_.newInstance(getActivity());
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView = super.onCreateView(inflater, container, savedInstanceState);
    // If the superclass supplies no view, the fragment layout is inflated without being attached
    // to the container.
    if (this.contentView == null) {
      this.contentView = inflater.inflate(R.layout.fragment_user_dynamic, container, false);
    }
    return this.contentView;
  }
  
  @Override
  public final void onDestroyView()
  {
    // The reference is cleared before the superclass tears down the view, so findViewById returns
    // null from here on.
    this.contentView = null;
    super.onDestroyView();
  }
  
  @Override
  public final void onViewChanged(HasViews views)
  {
    this.listView = ((ListView)views.findViewById(R.id.listView));
    this.loadMoreContainer = ((LoadMoreListViewContainer)views.findViewById(R.id.moreContainer));
    // The subscription starts when the view is set up; the base class unregisters it in onDestroy.
    EventBusHelper.register(this);
    this.atTop = false;
    // A fresh view starts in first-page mode, so the first reply replaces whatever the adapter
    // holds.
    this.refreshing = true;
    this.listView.setAdapter(this.dynamicAdapter);
    this.loadMoreContainer.setOnScrollListener(this);
    this.loadMoreContainer.useDefaultFooter();
    this.loadMoreContainer.setLoadMoreHandler(this);
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The notifier fires only after the view exists, because onViewChanged finds widgets through
    // findViewById, which reads contentView.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static final class UserDynamicFragmentBuilder
    extends FragmentBuilder
  {
    /**
     * The builder's arguments become the fragment arguments.
     */
    public final UserDynamicFragment create()
    {
      UserDynamicFragmentImpl fragment = new UserDynamicFragmentImpl();
      fragment.setArguments(this.args);
      return fragment;
    }
    
    @Override
    public final Object build()
    {
      return create();
    }
  }
}
