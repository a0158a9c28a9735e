/*
 * Shows favourite vendors with at most six rows at first. When more than six vendors arrive, the
 * first five are shown and a placeholder vendor with restaurant id -1 is added as a sixth "more"
 * row. Tapping that row replaces it with the hidden vendors in their original order. Tapping any
 * other row passes its vendor to Callback. Taps go from the holder's root listener to
 * onItemAction, which finds the position through the RecyclerView.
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

import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class FavouriteVendorsAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements ItemListener {


	/**
	 * vendors is the list on screen, including any placeholder. overflowVendors holds the vendors
	 * from index 5 onward and is set only when setVendorList receives more than six.
	 */
	private List<MenusResponse.Vendor> vendors, overflowVendors;
	private Context context;
	private Callback callback;
	private RecyclerView recyclerView;


	public interface Callback {
		void onVendorClick(MenusResponse.Vendor vendor);
	}


	public FavouriteVendorsAdpater(Context context, Callback callback, RecyclerView recyclerView) {
		this.context = context;
		this.callback = callback;
		this.recyclerView = recyclerView;
	}


	@Override
	public void onItemAction(View view, View itemView) {
		int position = recyclerView.getChildLayoutPosition(itemView);
		if (position != RecyclerView.NO_POSITION) {
			if (view.getId() == R.id.llRoot) {
				// With a null callback every tap is ignored, including taps on the "more" row.
				if (callback != null && this.vendors.get(position) != null) {
					// the "more" placeholder expands the hidden vendors
					if (vendors.get(position).getRestaurantId() == -1) {
						// The placeholder is always last because setVendorList appends it. For
						// example, with nine vendors the screen shows five plus "more", six rows
						// in all. A tap removes "more", leaving five, so oldIndex is 5. Adding the
						// four hidden vendors makes nine, then one row is removed at 5 and four
						// are inserted at 5.
						vendors.remove(vendors.size() - 1);
						int oldIndex = vendors.size();
						vendors.addAll(overflowVendors);
						notifyItemRemoved(oldIndex);
						notifyItemRangeInserted(oldIndex, overflowVendors.size());
					} else {
						callback.onVendorClick(this.vendors.get(position));
					}
				}
			}
		}
	}


	@Override
	public int getItemCount() {
		return vendors == null ? 0 : vendors.size();
	}


	/**
	 * The caller's list is changed in place: vendors past index 4 are removed from it and the
	 * placeholder is appended. synchronized only orders calls to this method against each other.
	 */
	public synchronized void setVendorList(List<MenusResponse.Vendor> vendors) {
		// Six or fewer vendors are shown as given, with no placeholder. Seven vendors move indices
		// 5 and 6 into overflow, which leaves five vendors plus "more".
		if (vendors != null && vendors.size() > 6) {
			overflowVendors = new ArrayList<>();
			// The loop walks from the end down to index 5, so removals do not shift indices still
			// to be visited. Items are collected last-first, so the list is reversed afterwards to
			// restore the original order.
			for(int i = vendors.size() - 1; i >= 5; i--){
				overflowVendors.add(vendors.get(i));
				vendors.remove(vendors.get(i));
			}

			Collections.reverse(overflowVendors);

			vendors.add(new MenusResponse.Vendor(-1));
		}

		this.vendors = vendors;
		notifyDataSetChanged();
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			MenusResponse.Vendor vendor = vendors.get(position);
			ViewHolderFavouriteVendor viewHolder = (ViewHolderFavouriteVendor) holder;
			// The placeholder row shows "more" and a centred icon, with the rating hidden. The
			// other branch restores the rating's visibility and the scale type, because holders
			// are reused between both kinds of row.
			if(vendor.getRestaurantId() == -1) {
				viewHolder.name.setText(R.string.more_caps);
				viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
				viewHolder.image.setImageResource(R.drawable.ic_more);
				viewHolder.reviewCount.setVisibility(View.GONE);
				viewHolder.reviewShadow.setVisibility(View.GONE);
			} else {
				viewHolder.reviewCount.setVisibility(View.VISIBLE);
				viewHolder.reviewShadow.setVisibility(View.VISIBLE);

				viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				viewHolder.name.setText(vendor.getName());
				// The rating is formatted with Utils.getDecimalFormat() and followed by a trailing
				// space.
				viewHolder.reviewCount.setText(Utils.getDecimalFormat().format(vendor.getRating()) + " ");

				try {
					if (!TextUtils.isEmpty(vendor.getImage())) {
						Picasso.with(context)
								.load(vendor.getImage())
								.placeholder(R.drawable.ic_fresh_item_placeholder)
								.error(R.drawable.ic_fresh_item_placeholder)
								.into(viewHolder.image);
					} else {
						// An empty image URL throws on purpose to reach the catch below, which
						// also handles Picasso exceptions by setting the placeholder image
						// directly.
						throw new Exception();
					}
				} catch (Exception e) {
					viewHolder.image.setImageResource(R.drawable.ic_fresh_item_placeholder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated with the context given to the constructor, not the parent's context.
		View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_favourite_vendor, parent, false);
		return new ViewHolderFavouriteVendor(convertView, this);
	}


	public class ViewHolderFavouriteVendor extends RecyclerView.ViewHolder {

		public LinearLayout root;
		public ImageView image;
		public TextView name, reviewCount;
		public View reviewShadow;

		public ViewHolderFavouriteVendor(View itemView, ItemListener listener) {
			super(itemView);
			root = (LinearLayout) itemView.findViewById(R.id.llRoot);
			image = (ImageView) itemView.findViewById(R.id.ivFavouriteVendorImage);
			name = (TextView) itemView.findViewById(R.id.tvFavouriteVendorName);
			reviewCount = (TextView) itemView.findViewById(R.id.tvReviewCount);
			reviewShadow = itemView.findViewById(R.id.view_review_shadow);


			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemAction(root, itemView);
				}
			});
		}
	}

}
