/*
 * Feeds a RecyclerView with super categories. When the pager list is non-empty, position 0 becomes
 * a swipeable pager row (view type 2), and each later position maps to categories[position - 1] as
 * a tile (view type 1). updateData must run before the list lays out, because the count, the view
 * type and the bind code all read both lists. Taps on tiles and on pager pages reach the same
 * Callback, with tile positions already shifted back into the categories list. Images load through
 * Picasso with a shared placeholder, and banner colours are parsed by casting the context to
 * FreshActivity, so the context must be that activity.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SuperCategoriesData;
import com.squareup.picasso.Picasso;

import java.util.List;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class FreshSuperCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	/**
	 * categories backs the tile rows and pagerCategories backs the single pager row at the top;
	 * both stay null until updateData runs.
	 */
	private List<SuperCategoriesData.SuperCategory> categories, pagerCategories;
	private Callback callback;

	public FreshSuperCategoriesAdapter(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
	}


	/**
	 * Adds one row for the pager when pagerCategories is non-empty, so 5 categories plus 2 pager
	 * entries give 6 rows; before any data is set the list is empty.
	 */
	@Override
	public int getItemCount() {
		if (categories == null) {
			return 0;
		} else {
			if(pagerCategories.size() > 0) {
				return categories.size() + 1;
			} else {
				return categories.size();
			}
		}
	}

	/**
	 * Type 2 marks the pager row at position 0, which onCreateViewHolder maps to ViewHolderPager;
	 * type 1 maps to the square category tile.
	 */
	@Override
	public int getItemViewType(int position) {
		if(position == 0 && pagerCategories.size() > 0){
			return 2;
		}
		return 1;
	}

	/**
	 * Replaces both lists and redraws everything. Callers should pass non-null lists, since the
	 * count, view type and bind code call size() on each. Synchronized against other updateData
	 * calls.
	 */
	public synchronized void updateData(List<SuperCategoriesData.SuperCategory> categories, List<SuperCategoriesData.SuperCategory> pagerCategories) {
		this.pagerCategories = pagerCategories;
		this.categories = categories;
		int count = 0;
		for(int i =0; i<categories.size(); i++){
			if(categories.get(i).getIsEnabled() == 1){
				count ++;
			}
		}
		notifyDataSetChanged();
	}


	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ViewHolderCategory) {
			// the pager row occupies the first position when pager categories exist
			if (pagerCategories.size() > 0) {
				position -= 1;
			}
			// With a pager row present, adapter position 3 is shifted to 2 and reads
			// categories[2].
			final SuperCategoriesData.SuperCategory category = categories.get(position);
			ViewHolderCategory viewHolderCategory = (ViewHolderCategory) holder;

			viewHolderCategory.name.setText(category.getSuperCategoryName());

			// The banner shows only when the category has banner text. Its colours are optional,
			// and getParsedColor receives theme_color and white as the fallback values.
			if(category.getSuperCategoryBanner() != null && !TextUtils.isEmpty(category.getSuperCategoryBanner().getBannerText())) {
				viewHolderCategory.banner.setVisibility(View.VISIBLE);
				viewHolderCategory.banner.setText(category.getSuperCategoryBanner().getBannerText());
				if(!TextUtils.isEmpty(category.getSuperCategoryBanner().getBannerColor())){
					viewHolderCategory.banner.setBackgroundColor(((FreshActivity)context).getParsedColor(category.getSuperCategoryBanner().getBannerColor(), R.color.theme_color));
				}
				if(!TextUtils.isEmpty(category.getSuperCategoryBanner().getBannerTextColor())){
					viewHolderCategory.banner.setTextColor(((FreshActivity)context).getParsedColor(category.getSuperCategoryBanner().getBannerTextColor(), Integer.valueOf(R.color.white)));
				}
			} else {
				// Hidden explicitly because a recycled holder may still show the banner of an
				// earlier category.
				viewHolderCategory.banner.setVisibility(View.GONE);
			}

			// The tag holds the shifted index, so the click handler indexes categories directly
			// without redoing the pager offset. Reading the tag at click time keeps the index
			// right for a reused holder.
			viewHolderCategory.root.setTag(position);
			viewHolderCategory.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any failure in the click path, such as a stale index after the data changed,
					// is printed and swallowed instead of crashing.
					try {
						int pos = (int) v.getTag();
						callback.onCategoryClicked(pos, categories.get(pos));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// An empty image URL throws to reach the catch block, which loads the placeholder
			// drawable; Picasso also shows that placeholder while loading and on errors.
			try {
				if (TextUtils.isEmpty(category.getSuperCategoryImage())) {
					throw new Exception();
				} else
					Picasso.with(context).load(category.getSuperCategoryImage())
							.placeholder(R.drawable.ic_fresh_new_placeholder)
							.error(R.drawable.ic_fresh_new_placeholder)
							.into(viewHolderCategory.image);
			} catch (Exception e) {
				Picasso.with(context).load(R.drawable.ic_fresh_new_placeholder).into(viewHolderCategory.image);
			}

			// Disabled categories (isEnabled 0) get bg_white_60_selector_color over the tile, and
			// enabled ones get the transparent selector.
			if (category.getIsEnabled() == 0) {
				viewHolderCategory.background.setBackgroundResource(R.drawable.bg_white_60_selector_color);
			} else {
				viewHolderCategory.background.setBackgroundResource(R.drawable.bg_transparent_white_60_selector);
			}
		} else if (holder instanceof ViewHolderCategorySingle) {
			// This branch applies no pager offset, so position indexes categories as is.
			final SuperCategoriesData.SuperCategory category = categories.get(position);
			ViewHolderCategorySingle viewHolderCategorySingle = (ViewHolderCategorySingle) holder;
			viewHolderCategorySingle.name.setText(category.getSuperCategoryName());
			viewHolderCategorySingle.root.setTag(position);
			viewHolderCategorySingle.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						int pos = (int) v.getTag();
						callback.onCategoryClicked(pos, categories.get(pos));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			try {
				if (TextUtils.isEmpty(category.getSuperCategoryImage())) {
					throw new Exception();
				} else
					Picasso.with(context).load(category.getSuperCategoryImage())
							.placeholder(R.drawable.ic_fresh_new_placeholder)
							.error(R.drawable.ic_fresh_new_placeholder)
							.into(viewHolderCategorySingle.image);
			} catch (Exception e) {
				e.printStackTrace();
				Picasso.with(context).load(R.drawable.ic_fresh_new_placeholder).into(viewHolderCategorySingle.image);
			}
		} else if (holder instanceof ViewHolderPager) {
			ViewHolderPager viewHolderPager = (ViewHolderPager) holder;
			// Linking the TabLayout to the ViewPager creates one dot tab per pager page; passing
			// true makes the tabs follow later adapter changes.
			viewHolderPager.tabDots.setupWithViewPager(viewHolderPager.pager, true);
			viewHolderPager.pagerAdapter.setCategories(pagerCategories);
			// The dot tabs live inside the TabLayout's first child, so each tab view is reached
			// through getChildAt(0). Every dot gets a 20 pixel start margin and no end margin.
			for(int i = 0; i < viewHolderPager.tabDots.getTabCount(); i++) {
				View tab = ((ViewGroup)viewHolderPager.tabDots.getChildAt(0)).getChildAt(i);
				ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
				p.setMargins(20, 0, 0, 0);
				p.setMarginStart(20);
				p.setMarginEnd(0);
				tab.requestLayout();
			}
			// A single page needs no dots, so the indicator hides when there is exactly one pager
			// entry.
			if (pagerCategories.size() == 1) {
				viewHolderPager.tabDots.setVisibility(View.GONE);
			} else {
				viewHolderPager.tabDots.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if(viewType == 0){
			View view = LayoutInflater.from(context)
					.inflate(R.layout.list_item_fresh_super_category_single, parent, false);
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ASSL.scaleView(view);
			return new ViewHolderCategorySingle(view, context);

		}
		else if(viewType == 2){
			View view = LayoutInflater.from(context)
					.inflate(R.layout.list_item_pager, parent, false);
			// The pager row spans the full width at a fixed height of 220, which is set before
			// ASSL.scaleView runs on it.
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 220));
			ASSL.scaleView(view);
			return new ViewHolderPager(view, context);

		} else {
			View view = LayoutInflater.from(context)
					.inflate(R.layout.list_item_fresh_super_category, parent, false);
			// Tiles get a fixed 240 by 240 size, set before ASSL.scaleView runs on the view.
			view.setLayoutParams(new RecyclerView.LayoutParams(240, 240));
			ASSL.scaleView(view);
			return new ViewHolderCategory(view, context);
		}
	}


	/**
	 * Receives taps from both tiles and pager pages, with the category and its position in the
	 * list that holds it.
	 */
	public interface Callback {
		void onCategoryClicked(int position, SuperCategoriesData.SuperCategory superCategory);
	}

	/**
	 * Holder for the square tile. background is the overlay whose drawable marks whether the
	 * category is enabled.
	 */
	public class ViewHolderCategory extends RecyclerView.ViewHolder {

		public LinearLayout root;
		public ImageView image;
		public TextView name, banner;
		public View background;

		public ViewHolderCategory(View itemView, Context context) {
			super(itemView);
			root = (LinearLayout) itemView.findViewById(R.id.llRoot);
			image = (ImageView) itemView.findViewById(R.id.ivSuperCategoryImage);
			name = (TextView) itemView.findViewById(R.id.tvSuperCategoryName);
			name.setTypeface(Fonts.primaryTypeface(context));
			banner = itemView.findViewById(R.id.tvBanner);
			background = itemView.findViewById(R.id.viewBG);
		}
	}

	public class ViewHolderCategorySingle extends RecyclerView.ViewHolder {

		public LinearLayout root;
		public ImageView image;
		public TextView name, comingSoon;

		public ViewHolderCategorySingle(View itemView, Context context) {
			super(itemView);
			root = (LinearLayout) itemView.findViewById(R.id.llRoot);
			image = (ImageView) itemView.findViewById(R.id.ivSuperCategoryImage);
			name = (TextView) itemView.findViewById(R.id.tvSuperCategoryName);
			name.setTypeface(Fonts.primaryTypeface(context));
			comingSoon = (TextView) itemView.findViewById(R.id.tvComingSoon);
			comingSoon.setTypeface(Fonts.secondaryTypeface(context), Typeface.BOLD);
			View background = itemView.findViewById(R.id.viewBG);
		}
	}
	public class ViewHolderPager extends RecyclerView.ViewHolder {

		public ViewPager pager;
		public TabLayout tabDots;
		private CustomPagerAdapter pagerAdapter;


		public ViewHolderPager(View itemView, Context context) {
			super(itemView);
			RelativeLayout root = (RelativeLayout) itemView.findViewById(R.id.rlPager);
			pager = (ViewPager) itemView.findViewById(R.id.pager);
			tabDots = (TabLayout) itemView.findViewById(R.id.tabDots);
			// The pager adapter is created with the pagerCategories list that is current at that
			// moment, and each bind replaces it with the latest list. Page taps are forwarded to
			// the outer callback.
			pagerAdapter = new CustomPagerAdapter(context, pagerCategories, new CustomPagerAdapter.Callback() {
				@Override
				public void onCategoryClick(int position, SuperCategoriesData.SuperCategory superCategory) {
					callback.onCategoryClicked(position, superCategory);
				}
			});
			pager.setAdapter(pagerAdapter);
		}
	}
}
