/*
 * Binds the category list to rows. Each row shows the name, a description that is hidden when
 * empty, and an image that Picasso loads with a grey Pros icon as placeholder and on error. Taps
 * are resolved to the category at the row's current position when the tap happens.
 * getJobStatusInfo is a static lookup that uses none of the adapter's state: it turns a job_status
 * number into a label and a colour resource.
 */
package com.mimevo.pros.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.pros.models.ProsCatalogueData;
import com.mimevo.pros.models.ProsOrderStatus;
import com.squareup.picasso.Picasso;

import java.util.List;

import production.tryprides.customer.R;

/**
 * Lists the service categories of the Pros catalogue; tapping one hands it to the callback. Also
 * gives the label and colour shown for a Pros job's status wherever jobs are listed.
 */
public class ProsCatalogueAdapter extends RecyclerView.Adapter<ProsCatalogueAdapter.ViewHolder> {

	private final Context context;
	private final Callback callback;
	/**
	 * May be null: getItemCount then reports no rows. setCatalogue swaps in the caller's list as
	 * given.
	 */
	private List<ProsCatalogueData.ProsCatalogueDatum> catalogue;

	public interface Callback {
		void onCatalogueClick(ProsCatalogueData.ProsCatalogueDatum datum);
	}

	/**
	 * The text and colour resource of one job status.
	 */
	public static class JobStatusInfo {
		public final String text;
		/**
		 * A colour resource id, not a resolved colour, so callers must look it up through the
		 * resources before painting with it.
		 */
		public final int color;

		public JobStatusInfo(String text, int color) {
			this.text = text;
			this.color = color;
		}
	}

	public ProsCatalogueAdapter(Context context, List<ProsCatalogueData.ProsCatalogueDatum> catalogue, Callback callback) {
		this.context = context;
		this.catalogue = catalogue;
		this.callback = callback;
	}

	/** Replaces the listed categories and redraws every row. */
	public void setCatalogue(List<ProsCatalogueData.ProsCatalogueDatum> catalogue) {
		this.catalogue = catalogue;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can be attached before the catalogue has
		// loaded.
		return catalogue == null ? 0 : catalogue.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_pros_catalogue, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Never reached with a null list, because getItemCount is 0 then.
		ProsCatalogueData.ProsCatalogueDatum datum = catalogue.get(position);
		holder.name.setText(datum.getName());
		holder.description.setText(datum.getDescription());
		holder.description.setVisibility(TextUtils.isEmpty(datum.getDescription()) ? View.GONE : View.VISIBLE);
		// An empty address skips Picasso, which rejects an empty path. Setting the icon directly
		// also replaces any image left on a recycled row.
		if (!TextUtils.isEmpty(datum.getImageUrl())) {
			Picasso.with(context).load(datum.getImageUrl()).placeholder(R.drawable.ic_pros_grey)
					.error(R.drawable.ic_pros_grey).into(holder.image);
		} else {
			holder.image.setImageResource(R.drawable.ic_pros_grey);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at tap time, since rows can move after binding. NO_POSITION means the row
				// is being removed or the data was just reset, and the tap is dropped.
				int pos = holder.getAdapterPosition();
				if (pos != RecyclerView.NO_POSITION) {
					callback.onCatalogueClick(catalogue.get(pos));
				}
			}
		});
	}

	/**
	 * Failed, cancelled, deleted and ignored jobs show in red, every other status in green; an
	 * unknown status reads as upcoming.
	 */
	public static JobStatusInfo getJobStatusInfo(Context context, int jobStatus) {
		// Compares against the enum's server numbers, not Java ordinals. For example, 9 matches
		// CANCEL and gives the cancelled label in red, while 5 matches no branch and falls through
		// to upcoming in green.
		if (jobStatus == ProsOrderStatus.STARTED.getOrdinal()) {
			return new JobStatusInfo(context.getString(R.string.pros_job_status_started), R.color.green_status);
		} else if (jobStatus == ProsOrderStatus.ENDED.getOrdinal()) {
			return new JobStatusInfo(context.getString(R.string.pros_job_status_ended), R.color.green_status);
		} else if (jobStatus == ProsOrderStatus.FAILED.getOrdinal()) {
			return new JobStatusInfo(context.getString(R.string.pros_job_status_failed), R.color.red_status);
		} else if (jobStatus == ProsOrderStatus.CANCEL.getOrdinal()) {
			return new JobStatusInfo(context.getString(R.string.pros_job_status_cancelled), R.color.red_status);
		} else if (jobStatus == ProsOrderStatus.DELETED.getOrdinal()) {
			return new JobStatusInfo(context.getString(R.string.pros_job_status_deleted), R.color.red_status);
		} else if (jobStatus == ProsOrderStatus.IGNORED.getOrdinal()) {
			return new JobStatusInfo(context.getString(R.string.pros_job_status_ignored), R.color.red_status);
		}
		// Also covers UPCOMING itself (0), which has no branch of its own.
		return new JobStatusInfo(context.getString(R.string.pros_job_status_upcoming), R.color.green_status);
	}

	/**
	 * Looks up the three row views once, so binding does no view searches.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView image;
		final TextView name, description;

		ViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.ivProsCatalogue);
			name = itemView.findViewById(R.id.tvProsCatalogueName);
			description = itemView.findViewById(R.id.tvProsCatalogueDescription);
		}
	}
}
