/*
 * Supplies ViewPager pages and tab titles from two parallel lists given by the caller, using
 * FragmentPagerAdapter.
 */
package com.solnotix.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solnotix.community.fragment.BaseFragment;

import java.util.List;

/**
 * 赢利计划Tab
 * 
 */
public class PlanTabAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> fragments;
	private List<String> titles;

	public PlanTabAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	public BaseFragment getFragment(int position) {
		BaseFragment fragment = fragments.get(position);
		return fragment;
	}

	@Override
	public int getCount() {
		// The count comes from titles while getItem indexes fragments, so fragments needs at least
		// as many entries as titles.
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside titles; for positions below getCount it changes
		// nothing, for example 2 % 3 = 2.
		int realPostion = position % titles.size();
		return titles.get(realPostion);
	}
}
