/*
 * Binds each Ranklist entry to a row inflated from the layout resource the caller passes, so the
 * same adapter can fill lists with different row designs. Rank and downloads have fallbacks for
 * null, and the row of the entry marked selected is coloured with the theme colour.
 */
package product.clicklabs.jugnoo.promotion.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.mivevex.retrofit.model.Ranklist;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * Rows of the referral leaderboard (ReferralLeaderboardFragment): rank, name and downloads, with
 * the signed-in user's own row highlighted. The list is the caller's and is shown as it is.
 */
public class LeaderboardItemsAdapter extends RecyclerView.Adapter<LeaderboardItemsAdapter.ViewHolder> {

	/**
	 * The caller's list is held by reference, not copied; the caller's changes show only after it
	 * notifies this adapter.
	 */
	private final ArrayList<Ranklist> rankEntries;
	private final Activity activity;
	/**
	 * The layout must contain tvRank, tvName and tvDownloads, which the holder looks up.
	 */
	private final int rowLayout;

	public LeaderboardItemsAdapter(ArrayList<Ranklist> rankEntries, Activity activity, int rowLayout) {
		this.rankEntries = rankEntries;
		this.activity = activity;
		this.rowLayout = rowLayout;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Ranklist entry = rankEntries.get(position);
		// A null rank shows "-" and null downloads show "0".
		holder.rank.setText(entry.getRank() == null ? "-" : String.valueOf(entry.getRank()));
		holder.name.setText(entry.getName());
		holder.downloads.setText(entry.getDownloads() == null ? "0" : String.valueOf(entry.getDownloads()));
		// The colour is set on every bind in both cases, so a recycled highlighted row goes back
		// to text_color.
		int textColor = ContextCompat.getColor(activity, entry.isSelected() ? R.color.theme_color : R.color.text_color);
		holder.rank.setTextColor(textColor);
		holder.name.setTextColor(textColor);
		holder.downloads.setTextColor(textColor);
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return rankEntries == null ? 0 : rankEntries.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		final TextView rank, name, downloads;

		ViewHolder(View itemView) {
			super(itemView);
			rank = (TextView) itemView.findViewById(R.id.tvRank);
			rank.setTypeface(Fonts.regular(activity));
			name = (TextView) itemView.findViewById(R.id.tvName);
			name.setTypeface(Fonts.regular(activity));
			downloads = (TextView) itemView.findViewById(R.id.tvDownloads);
			downloads.setTypeface(Fonts.regular(activity));
		}
	}
}
