/*
 * Lays delivery slots out in a horizontal list and sizes the items so up to three fill the row.
 * Each bind shows the day and time, puts a tick on the slot matching the activity's selected slot,
 * and dims and disables inactive slots. It also hides the separator after the last slot. A tap
 * passes the slot to Callback and redraws every row, so the ticks are read again from the
 * activity.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.utils.Utils;

import java.util.ArrayList;

import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Log;

import production.tryprides.customer.R;

public class DeliverySlotsAdapter extends RecyclerView.Adapter<DeliverySlotsAdapter.ViewHolderSlot> {

	private FreshActivity activity;
	private ArrayList<Slot> slots;
	private Callback callback;

	public DeliverySlotsAdapter(FreshActivity activity, ArrayList<Slot> slots, Callback callback) {
		this.activity = activity;
		this.slots = slots;
		this.callback = callback;
	}

	/**
	 * calculate item width while showing all slots in screen
	 */
	private int calculateItemWidth(){
		// Three or fewer slots share 680 base units; more share 620 between three visible slots.
		// E.g. 2 slots give 340 and 5 slots give about 206, each scaled by ASSL.getMinRatio() and
		// kept at no less than 160 scaled.
		float width = getItemCount()>3?620.0f:680.0f;
		int w = (int) ((width/(getItemCount()<=3?getItemCount():3))*ASSL.getMinRatio());
		int minimumWidth = (int) (160.0f*ASSL.getMinRatio());
		if(w<minimumWidth){
			w = minimumWidth;
		}
		return w;
	}

	@Override
	public int getItemCount() {
		return slots == null ? 0 : slots.size();
	}

	@Override
	public void onBindViewHolder(ViewHolderSlot holder1, int position) {
		try {

			Slot slot = slots.get(position);
			Log.i("position", "position = " + position);


			holder1.dayText.setText(slot.getDayName());
			holder1.timeText.setText(slot.getDisplayTime());


			Slot selectedSlot = activity.getSelectedSlot();
			// A lone slot never shows the tick, even when it is the selected one.
			if(selectedSlot != null && activity.getSelectedSlot().getDeliverySlotId().equals(slot.getDeliverySlotId()) && getItemCount()!=1){
				holder1.selectedIcon.setVisibility(View.VISIBLE);
			} else{
				holder1.selectedIcon.setVisibility(View.GONE);
			}

			// Inactive slots are drawn at 0.3 alpha and are also disabled further down.
			if(slot.getIsActiveSlot() == 1) {
				holder1.root.setAlpha(1.0f);
			}else{
				holder1.root.setAlpha(0.3f);
			}

			// Only the last slot hides its separator, so slots are divided but the row has no
			// trailing line.
			if(position == getItemCount() - 1){
				holder1.separator.setVisibility(View.GONE);
			} else{
				holder1.separator.setVisibility(View.VISIBLE);
			}


			holder1.root.setEnabled(slot.getIsActiveSlot() == 1);
			// The position is stored in the tag so the click handler reads the row's current
			// index.
			holder1.root.setTag(position);
			holder1.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						int position = (int) view.getTag();
						if(slots.get(position).getIsActiveSlot() == 1) {
							callback.onSlotSelected(position, slots.get(position));
							// Every row is rebound so the tick moves to whatever slot the activity
							// now reports as selected.
							notifyDataSetChanged();
						} else{
							Utils.showToast(activity, activity.getString(R.string.slot_is_disabled));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder1.root.getLayoutParams();
			// The width is set on every bind because it depends on the current slot count.
			layoutParams.width = calculateItemWidth();
			holder1.root.setLayoutParams(layoutParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ViewHolderSlot onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_fresh_delivery_slot_horizontal, parent, false);
		// The height of 95 is in base units that ASSL.scaleView then scales for the screen.
		view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, 95));
		ASSL.scaleView(view);
		return new ViewHolderSlot(view, activity);
	}


	static class ViewHolderSlot extends RecyclerView.ViewHolder {
		public ImageView selectedIcon, separator;
		public RelativeLayout root;
		public TextView dayText, timeText;

		public ViewHolderSlot(View view, final Context context) {
			super(view);
			root = (RelativeLayout) view.findViewById(R.id.relative);
			selectedIcon = (ImageView) view.findViewById(R.id.imageViewSelected);
			separator = (ImageView) view.findViewById(R.id.imageViewSep);
			dayText = (TextView) view.findViewById(R.id.textViewSlotDay);
			dayText.setTypeface(Fonts.primaryTypeface(context));
			timeText = (TextView) view.findViewById(R.id.textViewSlotTime);
			timeText.setTypeface(Fonts.secondaryTypeface(context));
		}
	}


	public interface Callback {
		void onSlotSelected(int position, Slot slot);
	}

}
