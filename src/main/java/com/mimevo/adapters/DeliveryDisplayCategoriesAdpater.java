/*
 * Shows menu categories as tiles and folds any beyond the seventh behind a "more" tile.
 * setCategories splits a long list and appends a sentinel category with id -1. onBindViewHolder
 * draws the sentinel with a fixed icon and label, and draws the other tiles with their name and a
 * Picasso image. Taps go from each holder through ItemListener to onItemAction. There the sentinel
 * is swapped in place for the hidden categories, and any other tile goes to Callback.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.menus.MenusResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import production.tryprides.customer.R;

public class DeliveryDisplayCategoriesAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemListener {


	private Context context;

	private List<MenusResponse.Category> categories;
	private List<MenusResponse.Category> moreCategories;
	private RecyclerView recyclerView;
	private Callback callback;
	/**
	 * True only after setCategories split the list, and false again once the user expands it.
	 */
	private boolean hasMoreItems;

	public DeliveryDisplayCategoriesAdpater(Context context, Callback callback, RecyclerView recyclerView) {
		this.context = context;
		this.callback = callback;
		this.recyclerView = recyclerView;
	}

	@Override
	public void onItemAction(View v, View sourceView) {
		// getChildLayoutPosition gives -1 for a view that is not laid out, and the tap is then
		// ignored.
		int position = recyclerView.getChildLayoutPosition(sourceView);
		if (position != -1) {
			switch (v.getId()) {
				case R.id.llRoot:
					if (callback != null) {
						if (categories.get(position) != null) {
							// the "more" item expands the list with the hidden categories
							if (categories.get(position).getId() == -1) {
								// The sentinel is always the last element, so removing the last
								// index drops it; e.g. 8 tiles give prevSize 7, and 3 hidden
								// categories are inserted at index 7.
								categories.remove(categories.size()-1);
								int prevSize = categories.size();
								categories.addAll(moreCategories);
								hasMoreItems = false;
								// The "more" tile went and the hidden categories came in its place.
								notifyItemRemoved(prevSize);
								notifyItemRangeInserted(prevSize, moreCategories.size());
							} else {
								callback.onCategoryClick(categories.get(position));
							}
						}
					}
					break;
			}
		}
	}


	public class ViewHolderCategory extends RecyclerView.ViewHolder {
		public TextView name;
		public ImageView image;
		public LinearLayout rootLayout;

		public ViewHolderCategory(View itemView, final ItemListener listener) {
			super(itemView);
			rootLayout = (LinearLayout) itemView.findViewById(R.id.llRoot);
			image = (ImageView) itemView.findViewById(R.id.ivSuperCategoryImage);
			name = (TextView) itemView.findViewById(R.id.tvSuperCategoryName);
			rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemAction(rootLayout, itemView);
				}
			});
		}
	}


	@Override
	public int getItemCount() {
		return categories == null ? 0 : categories.size();
	}

	public boolean getHasMoreItems(){
		return hasMoreItems;
	}

	/**
	 * Lists of 8 or fewer are shown as given. Longer ones keep their first 7 and move the rest
	 * into moreCategories. With 10 items, indices 9, 8 and 7 are taken out and reversed back to 7,
	 * 8, 9, and a sentinel makes 8 tiles.
	 */
	public synchronized void setCategories(List<MenusResponse.Category> categories) {
		if(categories != null && categories.size() > 8){
			moreCategories = new ArrayList<>();
			for(int i = categories.size()-1; i >= 7; i--){
				moreCategories.add(categories.get(i));
				// Elements are taken out of the list passed in, so the caller's list is changed as
				// well.
				categories.remove(categories.get(i));
			}
			Collections.reverse(moreCategories);
			categories.add(new MenusResponse.Category(-1));
			hasMoreItems = true;
		}
		this.categories = categories;
		notifyDataSetChanged();

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
		try {
			MenusResponse.Category category = categories.get(position);
			ViewHolderCategory holder = (ViewHolderCategory) holder1;
			// The sentinel gets a centred fixed icon and no Picasso load.
			if(category.getId() == -1){
				holder.name.setText(R.string.more_caps);
				holder.image.setScaleType(ImageView.ScaleType.CENTER);
				holder.image.setImageResource(R.drawable.ic_category_all);
			} else {
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.name.setText(category.getCategory());
				try {
					// An empty URL is thrown into the catch so the tile falls back to the
					// placeholder instead of loading.
					if(TextUtils.isEmpty(category.getImage())){
						throw new Exception();
					}
					Picasso.with(context)
							.load(category.getImage())
							.placeholder(R.drawable.ic_fresh_item_placeholder)
							.error(R.drawable.ic_fresh_item_placeholder)
							.into(holder.image);
				} catch (Exception e) {
					holder.image.setImageResource(R.drawable.ic_fresh_item_placeholder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.list_item_delivery_category, parent, false);
		return new ViewHolderCategory(view, this);
	}

	public interface Callback {
		void onCategoryClick(MenusResponse.Category category);
	}

}
