package com.mimevo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.retrofit.model.SortResponseModel;

import java.util.ArrayList;

import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The sort choices of the sort drop-down, one row each with a tick on the selected one. Tapping
 * a row makes it the only selected choice and hands it to the callback (the screen whose items
 * get sorted).
 */
public class FreshSortingAdapter extends RecyclerView.Adapter<FreshSortingAdapter.ViewHolderSort> {

	/**
	 * A screen whose items can be sorted; it hears the choice picked.
	 */
	public interface Callback {
		void onSortSelected(int position, SortResponseModel sortResponseModel);
	}

	private final Activity activity;
	private final ArrayList<SortResponseModel> sortList;
	private final RecyclerView recyclerView;
	private final Callback callback;

	public FreshSortingAdapter(Activity activity, ArrayList<SortResponseModel> sortList, RecyclerView recyclerView, Callback callback) {
		this.activity = activity;
		this.sortList = sortList;
		this.recyclerView = recyclerView;
		this.callback = callback;
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return sortList == null ? 0 : sortList.size();
	}

	@Override
	public ViewHolderSort onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.list_item_fresh_sort, parent, false);
		return new ViewHolderSort(view);
	}

	@Override
	public void onBindViewHolder(ViewHolderSort holder, int position) {
		SortResponseModel sort = sortList.get(position);
		holder.name.setText(sort.name);
		holder.tick.setVisibility(sort.selected ? View.VISIBLE : View.INVISIBLE);
	}

	class ViewHolderSort extends RecyclerView.ViewHolder {
		final TextView name;
		final ImageView tick;

		ViewHolderSort(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.tvSortName);
			name.setTypeface(Fonts.secondaryTypeface(activity));
			tick = (ImageView) view.findViewById(R.id.ivSortSelected);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the row is tapped, not when it was bound, so a
					// recycled row reports where it sits now. NO_POSITION means the row is being
					// removed or laid out, and the tap is dropped.
					int position = recyclerView.getChildAdapterPosition(v);
					if (position == RecyclerView.NO_POSITION) {
						return;
					}
					// Every choice is reset, so exactly one stays selected. Tapping the choice
					// already selected keeps it selected and still calls back.
					for (int i = 0; i < sortList.size(); i++) {
						sortList.get(i).setSelected(i == position);
					}
					notifyDataSetChanged();
					// The callback runs after the redraw is requested, so the tick has already
					// moved when the screen re-sorts.
					callback.onSortSelected(position, sortList.get(position));
				}
			});
		}
	}
}
