/*
 * Feeds a ViewPager with one FreshCategoryItemsFragment per category and gives
 * PagerSlidingTabStrip a custom view for each tab. setCategories swaps in a new list and refreshes
 * the pager. Because getItemPosition always returns POSITION_NONE, every page fragment is rebuilt
 * on each refresh.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mimevo.fragments.FreshCategoryItemsFragment;
import com.mimevo.retrofit.model.Category;
import com.mimevo.widgets.PagerSlidingTabStrip;

import java.util.List;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class FreshCategoryFragmentsAdapter extends FragmentStatePagerAdapter implements
		PagerSlidingTabStrip.CustomTabProvider {
    private Context context;
	private LayoutInflater inflater;
	private List<Category> categories;


	public FreshCategoryFragmentsAdapter(Context context, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public View getTabView(int position) {
		// Each tab is inflated with no parent. It gets a fixed width of 150 that ASSL then scales.
		View tab = inflater.inflate(R.layout.tab_item_fresh_category, null);
		TextView view = tab.findViewById(R.id.textView);
		view.setTypeface(Fonts.secondaryTypeface(context));
		view.setText(categories.get(position).getCategoryName());
		tab.setLayoutParams(new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.MATCH_PARENT));
		ASSL.scaleView(tab);
		return tab;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Fragment getItem(int i) {
		// The page fragment gets only the index i and a 0. It is not passed the Category object.
		return FreshCategoryItemsFragment.newInstance(i, 0);
	}


	@Override
	public CharSequence getPageTitle(int position) {
        // Like getTabView, this indexes categories directly and needs setCategories to have run
        // first. Until then getCount is 0.
        return categories.get(position).getCategoryName();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
