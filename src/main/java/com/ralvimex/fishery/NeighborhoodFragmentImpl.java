/*
 * Subclass of NeighborhoodFragment that wires its views by hand. onCreate registers it with its
 * own OnViewChangedNotifier, and onCreateView inflates and keeps the layout. onViewCreated then
 * fires the notifier, so onViewChanged looks up the views, attaches the click listeners, fills the
 * banner and builds the three tabs. findViewById searches only the kept content view. The builder
 * creates instances that carry the builder's arguments.
 */
package com.ralvimex.fishery;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltadex.entity.Product;
import com.ralvimex.ad.BannerView;
import com.ralvimex.ad.GeneratedBannerView;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseFragment;
import com.ralvimex.lib.fragment.TabPagerAdapter;
import com.ralvimex.store.NearbyStoreFragment_;
import com.ralvimex.user.UsersNearbyFragment;
import com.ralvimex.user.UsersNearbyFragmentImpl;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeighborhoodFragmentImpl extends NeighborhoodFragment
		implements HasViews, OnViewChangedListener {
	private View contentView;

	public static NeighborhoodFragmentBuilder builder() {
		return new NeighborhoodFragmentBuilder();
	}
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public final View findViewById(int id) {
		if (contentView == null) {
			return null;
		}
		return contentView.findViewById(id);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// registerOnViewChangedListener adds this fragment to whichever notifier is current, so
		// this fragment's own notifier is installed first and the previous one is restored after
		// super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The superclass's view is used when it returns one; otherwise the neighborhood layout is
		// inflated here without attaching it to the container.
		contentView = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_neighborhood, container, false);
		}
		return contentView;
	}

	@Override
	public final void onDestroyView() {
		// Clearing the view makes findViewById return null once the view is gone.
		contentView = null;
		super.onDestroyView();
	}

	@Override
	public final void onViewChanged(final HasViews hasViews) {
		bannerFrame = (FrameLayout) hasViews.findViewById(R.id.bannerFrame);
		tabIndicator = (TabPageIndicator) hasViews.findViewById(R.id.tabPageIndicator);
		hintView = (TextView) hasViews.findViewById(R.id.tv_hint);
		viewPager = (ViewPager) hasViews.findViewById(R.id.viewPager);
		
		View btn_fisherymsg = hasViews.findViewById(R.id.btn_fisherymsg);
		// Each button is optional, and a listener is attached only when the layout contains that
		// id.
		if (btn_fisherymsg != null) {
			btn_fisherymsg.setOnClickListener(new NeighborhoodMsgClickListener(this));
		}
		
		View btn_ranking = hasViews.findViewById(R.id.btn_ranking);
		if (btn_ranking != null) {
			btn_ranking.setOnClickListener(new NeighborhoodRankingClickListener(this));
		}
		
		View ll_search = hasViews.findViewById(R.id.ll_search);
		if (ll_search != null) {
			ll_search.setOnClickListener(new NeighborhoodSearchClickListener(this));
		}
		
		View btn_close_banner = hasViews.findViewById(R.id.btn_close_banner);
		if (btn_close_banner != null) {
			btn_close_banner.setOnClickListener(new NeighborhoodBannerCloseListener(this));
		}
		
		bannerFrame.setVisibility(View.GONE);
		List<Product> bannerList = new ArrayList<Product>();
		Product product = new Product();
		product.setP_master_images("drawable://" + R.drawable.banner_ad_1);
		bannerList.add(product);
		product = new Product();
		product.setP_master_images("drawable://" + R.drawable.banner_ad_2);
		bannerList.add(product);
		product = new Product();
		product.setP_master_images("drawable://" + R.drawable.banner_ad_3);
		bannerList.add(product);
		if(!bannerList.isEmpty()){
			bannerFrame.setVisibility(View.VISIBLE);
			
			BannerView bannerView = GeneratedBannerView.create(getActivity());
			// Added at index 0, so any child already in the frame is drawn above the banner.
			bannerFrame.addView(bannerView, 0);
			bannerView.setProducts(bannerList);
		}
		
		final TabPagerAdapter adapter = new TabPagerAdapter(getFragmentManager());

		// Tabs are added in the same order as the cases in onPageSelected: users of types 1,2,3,
		// then type 4, then stores.
		UsersNearbyFragment anglersTab = UsersNearbyFragmentImpl.builder().createFragment();
		anglersTab.title = "钓友";
		anglersTab.setUserType("1,2,3");
		adapter.addFragment(anglersTab);

		UsersNearbyFragment fisheriesTab = UsersNearbyFragmentImpl.builder().createFragment();
		fisheriesTab.title = "钓场";
		fisheriesTab.setUserType("4");
		adapter.addFragment(fisheriesTab);

		BaseFragment storesTab = NearbyStoreFragment_.builder().buildFragment();
		storesTab.title = "渔具店";
		adapter.addFragment(storesTab);

		// The pager adds its pages through the fragment manager at once (setAdapter populates), so
		// it is set up once the transaction that creates this view is over; the tab row (gone in the
		// layout until then) can only be measured with its pager.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				viewPager.setAdapter(adapter);
				tabIndicator.setViewPager(viewPager);
				tabIndicator.setVisibility(View.VISIBLE);
				tabIndicator.setOnPageChangeListener(adapter);

				viewPager.setCurrentItem(0);
				adapter.setHost(NeighborhoodFragmentImpl.this);
			}
		});

		// These values match what onPageSelected sets for page 0, so search and hint are correct
		// before any page change.
		userTypes = "1,2,3";
		searchType = "1";
		hintText = "请输入钓友昵称";
		hintView.setHint(hintText);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static final class NeighborhoodFragmentBuilder extends
			FragmentBuilder {
		/**
		 * The arguments collected by the builder are set on the fragment before it is returned,
		 * and build returns the same kind of instance.
		 */
		public final NeighborhoodFragment newInstance() {
			NeighborhoodFragmentImpl fragment_ = new NeighborhoodFragmentImpl();
			fragment_.setArguments(args);
			return fragment_;
		}

		@Override
		public final Object build() {
			return newInstance();
		}
	}
}
