/*
 * Supplies a FragmentStatePagerAdapter with a fixed fragment list and a matching titles array. The
 * page count comes from the fragment list, so titles needs at least that many entries or
 * getPageTitle throws.
 */
package com.mimevo.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TabbedPagerAdaptor extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments = new ArrayList<>();
	private String[] titles;

	public TabbedPagerAdaptor(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int i) {
		return fragments.get(i);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}


}
