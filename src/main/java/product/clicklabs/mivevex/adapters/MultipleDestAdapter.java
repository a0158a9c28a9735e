package product.clicklabs.mivevex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.mivevex.datastructure.AutoData;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * The stops of a ride, in order (MultiStopsActivity): each row shows the stop's address, or asks
 * for one where the stop is still empty (a null entry); tapping a row picks its place, the cross
 * removes it. The list is the caller's own, so its changes show after notifyDataSetChanged.
 */
public class MultipleDestAdapter extends RecyclerView.Adapter<MultipleDestAdapter.ViewHolder> {

	public interface MultiDestClickListener {
		void onStopClicked(int position);

		void onRemoveClicked(int position);
	}

	private final Activity activity;
	private final MultiDestClickListener listener;
	private final ArrayList<AutoData.MultiDestData> stops;

	public MultipleDestAdapter(Activity activity, MultiDestClickListener listener, ArrayList<AutoData.MultiDestData> stops) {
		this.activity = activity;
		this.listener = listener;
		this.stops = stops;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_multiple_dest, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		AutoData.MultiDestData stop = stops.get(position);
		// A null entry is an empty stop. Its text is cleared so a recycled row does not keep an
		// address, and the hint can show.
		if (stop == null) {
			holder.address.setText("");
			holder.address.setHint(R.string.add_stop);
		} else {
			holder.address.setText(stop.getAddress());
		}
	}

	@Override
	public int getItemCount() {
		// stops must not be null. Entries may be.
		return stops.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		final TextView address;

		ViewHolder(View itemView) {
			super(itemView);
			address = (TextView) itemView.findViewById(R.id.tvStopAddress);
			address.setTypeface(Fonts.regular(activity));
			ImageView remove = (ImageView) itemView.findViewById(R.id.ivRemoveStop);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at tap time, so it stays right after removals. It is
					// NO_POSITION while the row is being removed, and the tap is dropped.
					if (getAdapterPosition() != RecyclerView.NO_POSITION) {
						listener.onStopClicked(getAdapterPosition());
					}
				}
			});
			remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getAdapterPosition() != RecyclerView.NO_POSITION) {
						listener.onRemoveClicked(getAdapterPosition());
					}
				}
			});
		}
	}
}
