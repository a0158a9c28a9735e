/*
 * Shows a mixed list of review images as square thumbnails with rounded corners, each with a
 * remove button. Remote images (FetchFeedbackResponse.ReviewImage) are loaded from a URL, and
 * locally picked ones (ImageEntry) are loaded from a file path. A tap goes from the holder's
 * listeners to onItemAction on the adapter. That method finds the row's position through the
 * RecyclerView and hands the list item to Callback. The adapter does not take anything out of the
 * list itself; it only sends the removal notice after the callback returns.
 */
package com.mimevo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.picker.image.model.ImageEntry;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.FetchFeedbackResponse;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RoundedCornersTransformation;

import java.io.File;
import java.util.ArrayList;

import product.clicklabs.mivevex.utils.ASSL;

import production.tryprides.customer.R;

public class EditReviewImagesAdapter extends RecyclerView.Adapter<EditReviewImagesAdapter.ViewHolderReviewImage>
		implements ItemListener{

	private FreshActivity activity;
	/**
	 * Elements may be ReviewImage or ImageEntry. Any other type binds nothing, so the holder keeps
	 * the image it showed before.
	 */
	private ArrayList<?> list;
	private Callback callback;
	/**
	 * Used to turn a clicked row view into its layout position, so it must be the RecyclerView
	 * this adapter is attached to.
	 */
	private RecyclerView recyclerView;

	public interface Callback{
		void onDelete(Object object);
		void onImageClick(Object object);
	}

	public EditReviewImagesAdapter(FreshActivity activity, ArrayList<?> list, Callback callback,
								   RecyclerView recyclerView){
		this.activity = activity;
		this.list = list;
		this.callback = callback;
		this.recyclerView = recyclerView;
	}


	@Override
	public int getItemCount() {
		// A null list gives zero rows instead of throwing.
		return list == null ? 0 : list.size();
	}


	@Override
	public void onBindViewHolder(ViewHolderReviewImage holder, int position) {
		try {
			if(list.get(position) instanceof FetchFeedbackResponse.ReviewImage){
				FetchFeedbackResponse.ReviewImage reviewImage = (FetchFeedbackResponse.ReviewImage) list.get(position);
				String imageUrl = reviewImage.getUrl();

				// The thumbnail side is 300 times ASSL.getMinRatio(), and the corner radius is 8
				// times that ratio. For example, a ratio of 0.5 gives a 150 by 150 pixel
				// center-cropped image with a corner radius of 4.
				Picasso.with(activity).load(imageUrl).resize((int) (ASSL.getMinRatio() * 300), (int) (ASSL.getMinRatio() * 300)).centerCrop()
						.transform(new RoundedCornersTransformation((int) (ASSL.getMinRatio() * 8), 0))
						.placeholder(R.drawable.ic_fresh_item_placeholder).into(holder.image);

			} else if(list.get(position) instanceof ImageEntry){
				ImageEntry reviewImage = (ImageEntry) list.get(position);
				// A local entry is loaded from a File built from its path, with the same size,
				// crop and corners as the remote case.
				String imageUrl = reviewImage.path;
				Picasso.with(activity).load(new File(imageUrl)).resize((int) (ASSL.getMinRatio() * 300), (int) (ASSL.getMinRatio() * 300)).centerCrop()
						.transform(new RoundedCornersTransformation((int) (ASSL.getMinRatio() * 8), 0))
						.placeholder(R.drawable.ic_fresh_item_placeholder).into(holder.image);
			}
		} catch(Exception e){
			// Load errors are caught and logged, so one bad item does not stop the row from
			// binding.
			e.printStackTrace();
		}
	}


	@Override
	public ViewHolderReviewImage onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_review_image, parent, false);
		convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,RecyclerView.LayoutParams.WRAP_CONTENT));
		ASSL.scaleView(convertView);
		return new ViewHolderReviewImage(convertView, this);
	}


	/**
	 * The list reference is stored without copying and every row is redrawn, so later changes to
	 * the caller's list show up on the next bind.
	 */
	public void setList(ArrayList<?> list){
		this.list = list;
		notifyDataSetChanged();
	}


	@Override
	public void onItemAction(View view, View itemView) {
		// getChildLayoutPosition returns NO_POSITION for a view that is not a laid-out child, for
		// example while a layout is pending. Such taps are ignored.
		int position = recyclerView.getChildLayoutPosition(itemView);
		if (position != RecyclerView.NO_POSITION) {
			switch (view.getId()) {
				case R.id.btn_remove:
					// notifyItemRemoved runs after the callback returns. The callback has to take
					// the item out of this same list, or the row count will not match the
					// notification.
					callback.onDelete(list.get(position));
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


	class ViewHolderReviewImage extends RecyclerView.ViewHolder {

		public ImageView image;
		public ImageView removeButton;

		public ViewHolderReviewImage(View itemView, ItemListener listener) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.ivImage);
			removeButton = (ImageView) itemView.findViewById(R.id.btn_remove);
			// The remove button is forced visible whatever the layout file's default is.
			removeButton.setVisibility(View.VISIBLE);

			// Each listener passes the clicked view and the row root. The adapter switches on the
			// clicked view's id, so these ids must stay ivImage and btn_remove.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemAction(image, itemView);
				}
			});
			removeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemAction(removeButton, itemView);
				}
			});
		}
	}
}
