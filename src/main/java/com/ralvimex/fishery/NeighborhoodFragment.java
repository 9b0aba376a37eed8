/*
 * Backs the nearby screen's tabs, banner and search bar, and opens the message, ranking and search
 * screens from its buttons. The selected pager page sets userTypes, searchType and hintText, and
 * openSearch passes all three to the search screen.
 */
package com.ralvimex.fishery;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.search.SearchActivity_;
import com.viewpagerindicator.TabPageIndicator;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_neighborhood)
public class NeighborhoodFragment extends Fragment implements
		ViewPager.OnPageChangeListener {

	@ViewById
	ViewPager viewPager;

	@ViewById
	TabPageIndicator tabIndicator;

	@ViewById
	TextView hintView;

	@ViewById
	FrameLayout bannerFrame;

	/**
	 * A comma-separated list of user types; it is empty for the third page.
	 */
	String userTypes;

	String searchType;

	String hintText;

	@Click(R.id.btn_fisherymsg)
	public final void openFisheryMsg() {
		FisheryMsgActivity_.intent(getActivity()).start();
	}

	@Click(R.id.btn_ranking)
	public final void openRanking() {
		FisheryRankingActivity_.intent(this).start();
	}

	@Click(R.id.ll_search)
	public final void openSearch() {
		SearchActivity_.intent(this).withSearchType(searchType)
				.withUserType(userTypes).withHint(hintText).start();
	}

	@Click(R.id.btn_close_banner)
	public final void closeBanner() {
		bannerFrame.removeAllViews();
		bannerFrame.setVisibility(View.GONE);
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 searches users of types 1,2,3 and page 1 type 4, both with search type 1. Page 2
		// uses search type 2 with no user types. Any other position keeps the previous values but
		// still reapplies the hint.
		if (position == 0) {
			userTypes = "1,2,3";
			searchType = "1";
			hintText = "请输入钓友昵称";
		} else if (position == 1) {
			userTypes = "4";
			searchType = "1";
			hintText = "请输入钓场名称";
		} else if (position == 2) {
			userTypes = "";
			searchType = "2";
			hintText = "请输入渔具店名称";
		}
		hintView.setHint(hintText);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionPercent,
			int positionPixels) {
	}
}
