/*
 * Feeds a ViewPager from a list of BaseFragments, with each page titled by the fragment's title
 * field. It also passes the pager's page-change callbacks on to an optional host listener.
 */
package com.ralvimex.lib.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralvimex.lib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/** Tab pages, each a BaseFragment titled by its title; page changes go on to the host. */
public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private final List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private ViewPager.OnPageChangeListener host;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
        // Notifying lets the pager pick up the new page count at once.
        notifyDataSetChanged();
    }

    public void setHost(ViewPager.OnPageChangeListener host) {
        this.host = host;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions follow the order of addFragment calls; an out-of-range position throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A fragment whose title was never set shows a null title.
        return fragments.get(position).title;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no host set, scroll, selection and state events are dropped.
        if (host != null) {
            host.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (host != null) {
            host.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (host != null) {
            host.onPageScrollStateChanged(state);
        }
    }
}
