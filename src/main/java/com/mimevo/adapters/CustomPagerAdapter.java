/*
 * Pages a ViewPager through super-category images and reports which one was tapped.
 * instantiateItem inflates a page, loads the image URL with Picasso using one placeholder for
 * loading and errors, and tags the image with its position; a tap reads that tag and passes the
 * index and category to Callback. destroyItem and isViewFromObject cast the page object to
 * LinearLayout, so the inflated page root must be one. setCategories replaces the whole list and
 * asks the pager to refresh.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.mimevo.retrofit.model.SuperCategoriesData;
import com.squareup.picasso.Picasso;

import java.util.List;

import production.tryprides.customer.R;

public class CustomPagerAdapter extends PagerAdapter {

	Context context;
	LayoutInflater inflater;
	private List<SuperCategoriesData.SuperCategory> categories;
	private Callback callback;

	public CustomPagerAdapter(Context context, List<SuperCategoriesData.SuperCategory> categories, Callback callback) {
		this.context = context;
		this.categories = categories;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.callback = callback;
	}


	public synchronized void setCategories(List<SuperCategoriesData.SuperCategory> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((LinearLayout) object);
	}
	@Override
	public int getCount() {
		// The list is used without a null check, so it must be set before the pager asks for a
		// count.
		return categories.size();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = inflater.inflate(R.layout.item_pager_promo, container,false);
		ImageView imgFlag = (ImageView) itemView.findViewById(R.id.ivPromo);
		Picasso.with(context).load(categories.get(position).getImageUrl())
				.placeholder(R.drawable.ic_fresh_new_placeholder)
				.error(R.drawable.ic_fresh_new_placeholder)
				.fit()
				.into(imgFlag);
		container.addView(itemView);
		// The position is read back from the tag at tap time, so one listener shape serves every
		// page.
		imgFlag.setTag(position);
		imgFlag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A bad tag cast or an index outside the list is swallowed, and the tap then does
				// nothing.
				try {
					int position1 = (int) v.getTag();
					callback.onCategoryClick(position1, categories.get(position1));
				} catch (Exception e) {

				}
			}
		});
		return itemView;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((LinearLayout) object);
	}


	public interface Callback {
		void onCategoryClick(int position, SuperCategoriesData.SuperCategory superCategory);
	}

}
