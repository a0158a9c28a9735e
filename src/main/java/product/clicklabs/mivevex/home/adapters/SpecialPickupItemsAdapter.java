/*
 * Supplies a ListView with one text row per nearby pickup region's hover info. Each row is
 * inflated from list_item_special_pickup and caches a MainViewHolder in its tag. getView creates
 * or reuses the row and bindView writes the item's text into it. setRegions swaps the list and
 * redraws.
 */
package product.clicklabs.mivevex.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.mivevex.retrofit.model.NearbyPickupRegions;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

public class SpecialPickupItemsAdapter extends BaseAdapter {

	private Context context;
	private List<NearbyPickupRegions.HoverInfo> regions;
	private LayoutInflater inflater;

	public SpecialPickupItemsAdapter(Context context, ArrayList<NearbyPickupRegions.HoverInfo> regions) {
		this.context = context;
		this.regions = regions;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Any failure, such as an index past the end of the list, is caught and printed, and the row
	 * keeps whatever text it showed before.
	 */
	public void bindView(RecyclerView.ViewHolder viewHolder, int position) {

		MainViewHolder holder = (MainViewHolder) viewHolder;

		try {
			holder.nameView.setText(regions.get(position).getText());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * synchronized guards this swap only against other synchronized calls; getCount and bindView
	 * read regions without locking.
	 */
	public synchronized void setRegions(List<NearbyPickupRegions.HoverInfo> regions){
		this.regions = regions;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return regions==null ? 0 : regions.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the HoverInfo.
		return arg0;
	}

	@Override
	public View getView(int position, View row, ViewGroup arg2) {
		MainViewHolder holder;
		if (row == null) {
			row = inflater.inflate(R.layout.list_item_special_pickup, null);
			holder = new MainViewHolder(row, context);
			// A new row gets full width and a base height of 100 before ASSL.scaleView; reused
			// rows keep what they were given when created.
			holder.root.setLayoutParams(new AbsListView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 100));
			ASSL.scaleView(holder.root);
			row.setTag(holder);
		} else {
			holder = (MainViewHolder) row.getTag();
		}
		bindView(holder, position);
		return row;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * A RecyclerView.ViewHolder used here only as a plain holder stored in the ListView row's tag.
	 */
	static class MainViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout root;
		public TextView nameView;

		public MainViewHolder(View view, Context context) {
			super(view);
			this.root = (RelativeLayout) view.findViewById(R.id.relative);
			this.nameView = (TextView) view.findViewById(R.id.tvPickupName);
			nameView.setTypeface(Fonts.tertiaryFont(context));
		}
	}

}
