/*
 * Shows locally picked images as thumbnails, each with a delete button. Each item's file path is
 * loaded with Picasso. Taps from the holder go to onItemAction on the adapter, which finds the row
 * position through the RecyclerView and passes the list item to Callback. Deleting the item from
 * the list is up to the callback; the adapter only sends the removal notice afterwards.
 */
package com.mimevo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.picker.image.model.ImageEntry;
import com.mimevo.home.FreshActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import production.tryprides.customer.R;

public class FatafatImageAdapter extends RecyclerView.Adapter<FatafatImageAdapter.ViewHolderImage>
		implements ItemListener {

	private FreshActivity activity;
	private ArrayList<?> list;
	private Callback callback;
	private RecyclerView recyclerView;

	public interface Callback{
		void onDelete(Object object);
		void onImageClick(Object object);
	}

	public FatafatImageAdapter(FreshActivity activity, ArrayList<?> list, Callback callback,
							   RecyclerView recyclerView){
		this.activity = activity;
		this.list = list;
		this.callback = callback;
		this.recyclerView = recyclerView;
	}


	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}


	@Override
	public void onBindViewHolder(ViewHolderImage holder, int position) {
		// Every item is cast to ImageEntry without a type check, so the list must hold only
		// ImageEntry objects. Any other type throws ClassCastException out of the bind, because
		// nothing here catches it.
		ImageEntry imageEntry = (ImageEntry) list.get(position);
		String imageUrl = imageEntry.path;
		// fit() waits until the ImageView has been measured and resizes the image to those bounds,
		// then centerCrop fills them.
		Picasso.with(activity).load(new File(imageUrl)).fit().centerCrop()
				.placeholder(R.drawable.ic_fresh_item_placeholder).into(holder.image);
	}


	@Override
	public ViewHolderImage onCreateViewHolder(ViewGroup parent, int viewType) {
		// No ASSL scaling and no layout-param override are applied, so the sizes from the layout
		// file are used as they are.
		View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fatafat_image, parent, false);
		return new ViewHolderImage(convertView, this);
	}


	public void setList(ArrayList<?> list){
		this.list = list;
		notifyDataSetChanged();
	}


	@Override
	public void onItemAction(View view, View itemView) {
		// Taps on a view without a layout position (NO_POSITION) are ignored.
		int position = recyclerView.getChildLayoutPosition(itemView);
		if (position != RecyclerView.NO_POSITION) {
			switch (view.getId()) {
				case R.id.btnDelete:
					callback.onDelete(list.get(position));
					// This runs after the callback, so the callback must remove the item from this
					// same list for the row count to match.
					notifyItemRemoved(position);
					break;
				case R.id.ivImage:
					callback.onImageClick(list.get(position));
					break;
				default:
					break;
			}
		}
	}


	class ViewHolderImage extends RecyclerView.ViewHolder {

		public ImageView image;
		ImageView deleteButton;

		ViewHolderImage(View itemView, ItemListener listener) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.ivImage);
			deleteButton = (ImageView) itemView.findViewById(R.id.btnDelete);
			// The delete button is forced visible whatever the layout file's default is.
			deleteButton.setVisibility(View.VISIBLE);

			// The adapter dispatches on the clicked view's id, so the ids must stay ivImage and
			// btnDelete.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemAction(image, itemView);
				}
			});
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemAction(deleteButton, itemView);
				}
			});
		}
	}
}
