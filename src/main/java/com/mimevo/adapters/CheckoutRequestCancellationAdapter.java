/*
 * Shows cancellation reasons as a list of radio buttons and keeps exactly one of them chosen
 * across recycled rows. A tap on a radio fires that row's checked listener, which calls
 * onItemAction through ItemListener with the radio and the row view. onItemAction unchecks the old
 * row, checks the new one, stores the index in selectedPosition and turns on the two buttons
 * passed in. onBindViewHolder redraws each row's checked state from selectedPosition, and
 * getSelectedReason turns that index back into its text.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import production.tryprides.customer.R;

public class CheckoutRequestCancellationAdapter extends RecyclerView.Adapter<CheckoutRequestCancellationAdapter.MyViewHolder> implements ItemListener {

	private LayoutInflater inflater;
	private ArrayList<String> reasons;
	private RecyclerView recyclerView;
	private Button proceedButton;
	private Button selectionButton;

	/**
	 * Index of the chosen reason; -1 means none yet, so getSelectedReason returns null until the
	 * first tap.
	 */
	private int selectedPosition = -1;


	public CheckoutRequestCancellationAdapter(Activity activity, ArrayList<String> reasons,
											  RecyclerView recyclerView, Button proceedButton, Button selectionButton) {
		inflater = LayoutInflater.from(activity);
		this.reasons = reasons;
		this.recyclerView = recyclerView;
		this.proceedButton = proceedButton;
		this.selectionButton = selectionButton;
	}



	/**
	 * A position of -1 is skipped, so the first selection has no old row to uncheck.
	 */
	private void setItemChecked(boolean isChecked, int position){
		if(position != -1) {
			MyViewHolder viewHolder = (MyViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
			if (viewHolder == null) {
				// A row kept off screen is bound again from selectedPosition when it comes back.
				notifyItemChanged(position);
				return;
			}
			// The listener is detached around setChecked because a checked change would otherwise
			// call onItemAction again and re-run the selection from inside itself.
			viewHolder.radioButton.setOnCheckedChangeListener(null);
			viewHolder.radioButton.setChecked(isChecked);
			viewHolder.radioButton.setOnCheckedChangeListener(viewHolder.checkedListener);
		}
	}


	@Override
	public void onItemAction(View v, View sourceView) {
		switch (v.getId()) {
			case R.id.rb_reason:
				// The adapter index of the tapped row is resolved from its item view; -1 comes
				// back while the row is not tied to a position, and the tap is then ignored.
				int position = recyclerView.getChildAdapterPosition(sourceView);
				if(position != -1) {
					// The old row is unchecked before the new one is checked, so a tap on the
					// already chosen row ends with it checked.
					setItemChecked(false, selectedPosition);
					setItemChecked(true, position);
					selectedPosition = position;
					proceedButton.setEnabled(true);
					// Proceed is always enabled by this point, so the selection button always ends
					// up selected after a tap.
					selectionButton.setSelected(proceedButton.isEnabled());
				}
				break;
		}
	}

	@Override
	public int getItemCount() {
		return reasons == null ? 0 : reasons.size();
	}

	public String getSelectedReason() {
		// Returns null for -1 or for an index that lies outside the current list.
		if (selectedPosition>=0 && selectedPosition<reasons.size()) {
			return reasons.get(selectedPosition);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// Checked state is restored on bind from selectedPosition with the listener detached.
		holder.radioButton.setText(reasons.get(position));
		holder.radioButton.setOnCheckedChangeListener(null);
		holder.radioButton.setChecked(position == selectedPosition);
		holder.radioButton.setOnCheckedChangeListener(holder.checkedListener);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(inflater.inflate(R.layout.item_checkout_request_payment_cancel_reason, parent, false), this);
	}


	public class MyViewHolder extends RecyclerView.ViewHolder {

		private RadioButton radioButton;
		private CompoundButton.OnCheckedChangeListener checkedListener;

		public MyViewHolder(View itemView, ItemListener listener) {
			super(itemView);

			radioButton = (RadioButton) itemView.findViewById(R.id.rb_reason);
			checkedListener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					// Runs on every checked change made while this listener is attached; the item
					// view lets the adapter find the row's position.
					listener.onItemAction(radioButton, itemView);
				}
			};
			radioButton.setOnCheckedChangeListener(checkedListener);
		}
	}


}
