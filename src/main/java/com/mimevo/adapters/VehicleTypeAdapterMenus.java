/*
 * Shows the vehicle choices from a checkout response as selectable items, each with a name and a
 * tab image that switches between its normal picture and its highlighted picture. One boolean flag
 * per item, together with selectedPosition, records the single choice. The row click handler moves
 * that choice, rebinds the old and new rows, and tells the listener. Every bind recomputes the
 * item width from the current count. setVehicles swaps the list but only ever lengthens the flags
 * array.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.UserCheckoutResponse;
import com.mimevo.utils.DiscountedFareTextView;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class VehicleTypeAdapterMenus extends RecyclerView.Adapter<VehicleTypeAdapterMenus.ViewHolder> {


	/**
	 * -1 means no choice yet; the click handler clears the flag at this index before marking the
	 * new one.
	 */
	private int selectedPosition = -1;
	private FreshActivity activity;
	private List<UserCheckoutResponse.VehiclesList> vehicles;
	/**
	 * Indexed by item position: true means the item is drawn with the highlighted tab image and
	 * the theme colour.
	 */
	private boolean[] selected;
	private OnItemSelectedListener listener;


	public VehicleTypeAdapterMenus(FreshActivity activity, List<UserCheckoutResponse.VehiclesList> vehicles, int selectedPosition,
						   OnItemSelectedListener listener) {
		this.activity = activity;
		this.vehicles = vehicles;
		this.selectedPosition = selectedPosition;
		// The selected array starts at construction length; setVehicles grows it when a longer
		// replacement list arrives.
		selected = new boolean[this.vehicles.size()];
		// A start index outside the list leaves every flag false, so no item appears selected at
		// first.
		if(selected.length > 0 && selectedPosition >= 0 && selectedPosition < selected.length){
			selected[selectedPosition] = true;
		}
		this.listener = listener;
	}

	/**
	 * The width for one item is 720 divided by the item count (capped at 3), times
	 * ASSL.getMinRatio(), but never less than 100 times that ratio. With a ratio of 1.0, one item
	 * gives 720, three give 240, and six still give 240 each.
	 */
	private int calculateItemWidth() {
		int w1;
		// The division is done in float and the product is cast to int afterwards, so any
		// fractional part is cut off only at the end.
		w1 = (int) (720f / (getItemCount() <= 3 ? getItemCount() : 3) * ASSL.getMinRatio());
		int w2 = (int) (ASSL.getMinRatio() * 100f);
		return w1 < w2 ? w2 : w1;
	}


	@Override
	public int getItemCount() {
		return vehicles == null ? 0: vehicles.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final int pos = holder.getAdapterPosition();

		if (holder instanceof ViewHolder) {

			holder.vehicleNameText.setText(vehicles.get(pos).getName());

			// Selected items load the highlighted tab image and use the theme colour for the name
			// and the indicator. The other items load the normal image, with the text colour for
			// the name and a white indicator.
			if(selected[pos]){
				Picasso.with(activity)
						.load(vehicles.get(pos).getImages().getTabHighlighted())
						.placeholder(R.drawable.ic_auto_pool_tab_normal)
						.into(holder.tabImage);
				holder.vehicleNameText.setTextColor(activity.getResources().getColor(R.color.theme_color));
				holder.selectedImage.setBackgroundColor(activity.getResources().getColor(R.color.theme_color));
			}
			else{
				Picasso.with(activity)
						.load(vehicles.get(pos).getImages().getTabNormal())
						.placeholder(R.drawable.ic_auto_pool_tab_normal)
						.into(holder.tabImage);
				holder.vehicleNameText.setTextColor(activity.getResources().getColor(R.color.text_color));
				holder.selectedImage.setBackgroundColor(activity.getResources().getColor(R.color.white));
			}

			// Hides the separator on the last item, found by comparing the position argument with
			// the list size.
			if(position == (vehicles.size() -1)){
				holder.separatorImage.setVisibility(View.GONE);
			}

			// The width is set on every bind because it depends on the current count, e.g. going
			// from 2 to 3 vehicles changes each item from 360 to 240 times the ratio.
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.container.getLayoutParams(); //cast the LayoutParams properly
			params.width = calculateItemWidth(); //Update the width
			holder.container.setLayoutParams(params);
		}
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_vehicle, parent, false);
		// Gives each new row WRAP_CONTENT width and a fixed height of 125 before ASSL.scaleView is
		// applied; binding later replaces the width.
		view.setLayoutParams(new RecyclerView.LayoutParams(
				RecyclerView.LayoutParams.WRAP_CONTENT, 125));
		ASSL.scaleView(view);
		return new ViewHolder(view, activity);
	}

	public void setVehicles(List<UserCheckoutResponse.VehiclesList> vehicles) {
		this.vehicles = vehicles;
		// The array is resized only when the new list is longer. For example, 4 flags with a
		// 6-item list become 6 flags with two false slots added, while a 2-item or null list
		// leaves all 4 flags in place.
		if (vehicles != null && vehicles.size() > selected.length) {
			selected = Arrays.copyOf(selected, vehicles.size());
		}
		notifyDataSetChanged();
	}

	/**
	 * Looks up each row view once. The surge, ETA, fare, offer-tag and struck-out fare views are
	 * hidden here, and nothing in this adapter shows them again.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView separatorImage, tabImage, surgeImage, selectedImage;
		public TextView vehicleNameText, etaText, fareText, offerTagText;
		public DiscountedFareTextView strikeFareText;
		public RelativeLayout container;

		public ViewHolder(View itemView, Activity activity) {
			super(itemView);
			container = (RelativeLayout) itemView.findViewById(R.id.relative);
			separatorImage = (ImageView) itemView.findViewById(R.id.imageViewSep);
			tabImage = (ImageView) itemView.findViewById(R.id.imageViewTab);
			surgeImage = (ImageView) itemView.findViewById(R.id.imageViewMultipleSurge);
			surgeImage.setVisibility(View.GONE);
			selectedImage = (ImageView) itemView.findViewById(R.id.imageViewSelected);
			vehicleNameText = (TextView) itemView.findViewById(R.id.textViewVehicleName);
			vehicleNameText.setTypeface(Fonts.primaryTypeface(activity), Typeface.BOLD);
			etaText = (TextView) itemView.findViewById(R.id.tvETA);
			etaText.setVisibility(View.GONE);
			etaText.setTypeface(Fonts.secondaryTypeface(activity));
			fareText = (TextView) itemView.findViewById(R.id.tvVehicleFare);
			fareText.setVisibility(View.GONE);
			fareText.setTypeface(Fonts.secondaryTypeface(activity));
			offerTagText = (TextView) itemView.findViewById(R.id.tvOfferTag);
			offerTagText.setTypeface(Fonts.accentTypeface(activity));
			offerTagText.setVisibility(View.GONE);
			strikeFareText = (DiscountedFareTextView) itemView.findViewById(R.id.tvVehicleFareStrike);
			strikeFareText.setVisibility(View.GONE);
			strikeFareText.setTypeface(Fonts.accentTypeface(activity));
			itemView.findViewById(R.id.linearLayoutContainer).setBackgroundColor(Color.WHITE);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = getAdapterPosition();

					// Clears the old flag only when a choice exists and its index is still inside
					// the current list.
					if (selectedPosition != -1 && selectedPosition < vehicles.size()) {
						selected[selectedPosition] = false;
						notifyItemChanged(selectedPosition);
					}
					selected[pos] = true;
					selectedPosition = pos;
					// Notifies the new row after the old one, so both rebind with their updated
					// flags; clicking the chosen row clears its flag and sets it again.
					notifyItemChanged(selectedPosition);
					listener.onItemSelected(vehicles.get(pos), pos);
				}
			});
		}
	}

	/**
	 * Receives the tapped vehicle entry and its adapter position after the selection state has
	 * been updated.
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(UserCheckoutResponse.VehiclesList selectedValue, int position);
	}
}
