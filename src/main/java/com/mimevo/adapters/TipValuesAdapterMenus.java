/*
 * Shows a row of tip amounts, each either as a percentage or as a formatted currency amount
 * depending on tipType, and keeps one of them chosen. Binding and the row click handler share the
 * selected flags array and selectedPosition. A click clears the old flag, sets the new one, asks
 * both rows to rebind, and then reports the value to the listener.
 */
package com.mimevo.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.datastructure.DriverTipType;
import com.mimevo.utils.Utils;

import java.util.List;

import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class TipValuesAdapterMenus extends RecyclerView.Adapter<TipValuesAdapterMenus.ViewHolder> {


	/**
	 * -1 means nothing is chosen; otherwise this is the index whose flag in selected is true.
	 */
	private int selectedPosition = -1;
	String currencySymbol,currencyCode;
	private Activity activity;
	private List<Double> values;
	/**
	 * Holds one flag per value and is sized once from the constructor list; binding reads it to
	 * pick the text colour and background.
	 */
	public boolean[] selected;
	/**
	 * Compared with the ordinal of DriverTipType.PERCENTAGE to decide between a percent label and
	 * a currency label.
	 */
	private int tipType = -1;
	private OnItemSelectedListener listener;


	public TipValuesAdapterMenus(Activity activity, List<Double> values, int selectedPosition,
                                 OnItemSelectedListener listener, int tipType, String currencyCode, String currencySymbol) {
		this.activity = activity;
		this.values = values;
		this.selectedPosition = selectedPosition;
		selected = new boolean[this.values.size()];
		// A start index outside the list leaves every flag false, e.g. selectedPosition 5 with 3
		// values means no row starts highlighted.
		if(selected.length > 0 && selectedPosition >= 0 && selectedPosition < selected.length){
			selected[selectedPosition] = true;
		}
		this.listener = listener;
		this.tipType = tipType;
		this.currencySymbol = currencySymbol;
		this.currencyCode = currencyCode;
	}

	@Override
	public int getItemCount() {
		return values == null ? 0: values.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final int pos = holder.getAdapterPosition();

		if (holder instanceof ViewHolder) {

			// Percent mode appends "%" to the Double's string form, so 10.0 shows as "10.0%".
			// Otherwise the amount is formatted by Utils.formatCurrencyAmount with the stored
			// currency code and symbol.
			holder.amountText.setText((tipType == DriverTipType.PERCENTAGE.getOrdinal() ? values.get(pos)+"%"
					: Utils.formatCurrencyAmount(values.get(pos),currencyCode,currencySymbol)+""));

			// Each branch sets both the text colour and the container background, so a recycled
			// holder never keeps the previous row's highlight.
			if(selected[pos]) {
				holder.amountText.setTextColor(activity.getResources().getColor(R.color.theme_color));
				holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle_border_auto_selector));
			} else {
				holder.amountText.setTextColor(activity.getResources().getColor(R.color.text_color));
				holder.container.setBackground(activity.getResources().getDrawable(R.color.transparent));
			}


		}
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_tip_value, parent, false);
		return new ViewHolder(view, activity);
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public TextView amountText;
		public RelativeLayout container;

		public ViewHolder(View itemView, Activity activity) {
			super(itemView);
			container = itemView.findViewById(R.id.relative);
			amountText = itemView.findViewById(R.id.textViewTipAmount);
			amountText.setTypeface(Fonts.primaryTypeface(activity), Typeface.BOLD);
			itemView.findViewById(R.id.linearLayoutContainer).setBackgroundColor(Color.WHITE);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = getAdapterPosition();

					// Only clears a previous choice when one exists and its index still lies
					// inside the list.
					if (selectedPosition != -1 && selectedPosition < values.size()) {
						selected[selectedPosition] = false;
						notifyItemChanged(selectedPosition);
					}
					selected[pos] = true;
					selectedPosition = pos;
					// Both the old and the new rows are notified, so each rebinds with its updated
					// flag; clicking the already chosen row clears its flag and sets it again.
					notifyItemChanged(selectedPosition);
					listener.onItemSelected(values.get(pos), pos);
				}
			});
		}
	}

	/**
	 * Receives the tapped amount and its adapter position after the selection state has been
	 * updated.
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(Double selectedValue, int position);
	}
}
