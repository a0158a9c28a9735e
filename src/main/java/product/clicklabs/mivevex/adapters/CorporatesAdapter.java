/*
 * Shows a radio-style single-choice list of corporates and reports the tapped one to
 * OnSelectedCallback. Each row's holder passes its clicks to the adapter as ItemListener. The
 * adapter finds the row's position, marks that corporate alone, records its id in the static
 * selectedId and redraws every row. Because selectedId is static, all instances share it:
 * clearSelection only unmarks rows, and restoreSelection re-marks the row whose id matches. The
 * selected flag lives on the caller's Corporate objects, which bind reads.
 */
package product.clicklabs.mivevex.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.ItemListener;

import java.util.ArrayList;

import product.clicklabs.mivevex.retrofit.model.Corporate;

import production.tryprides.customer.R;

/**
 * Single-choice list of the companies the customer can bill a ride to. The chosen company's id is
 * shared by every list (Companion.setSelectedId), so a list built later shows the same choice.
 */
public class CorporatesAdapter extends RecyclerView.Adapter<CorporatesAdapter.ViewHolderCorporate> implements ItemListener {

	/**
	 * The shared selection, reached as CorporatesAdapter.Companion the way Kotlin code reaches a
	 * companion object.
	 */
	public static final Companion Companion = new Companion();

	/**
	 * Stays -1 until a choice is made or set, so restoreSelection then marks no row unless a
	 * corporate has id -1.
	 */
	private static int selectedId = -1;

	/**
	 * May be null: getItemCount then gives 0, and onItemAction and both selection methods do
	 * nothing to rows.
	 */
	private final ArrayList<Corporate> corporates;
	/**
	 * Used only to turn a tapped row view into its list position.
	 */
	private final RecyclerView recyclerView;
	private final Typeface typeface;
	private final OnSelectedCallback callback;

	public CorporatesAdapter(ArrayList<Corporate> corporates, RecyclerView recyclerView, Typeface typeface,
							 OnSelectedCallback callback) {
		this.corporates = corporates;
		this.recyclerView = recyclerView;
		this.typeface = typeface;
		this.callback = callback;
	}

	public interface OnSelectedCallback {
		void onCorporateSelected(Corporate corporate);
	}

	public static final class Companion {

		private Companion() {
		}

		public void setSelectedId(int id) {
			selectedId = id;
		}
	}

	/**
	 * A tap selects that company alone and reports it.
	 */
	@Override
	public void onItemAction(View view, View itemView) {
		// Looked up at tap time, not bind time; NO_POSITION when the view is not laid out, so the
		// tap is ignored.
		int position = recyclerView.getChildLayoutPosition(itemView);
		if (position == RecyclerView.NO_POSITION || corporates == null) {
			return;
		}
		// Clearing every flag first keeps one row marked: a tap on row 2 after row 0 leaves only
		// row 2 checked.
		for (Corporate corporate : corporates) {
			corporate.setSelected(false);
		}
		Corporate corporate = corporates.get(position);
		corporate.setSelected(true);
		selectedId = corporate.getId();
		// The whole list is redrawn because the previously checked row's position is not kept.
		notifyDataSetChanged();
		callback.onCorporateSelected(corporate);
	}

	/**
	 * Unmarks every row, while the shared choice stays for restoreSelection.
	 */
	public void clearSelection() {
		if (corporates != null) {
			for (Corporate corporate : corporates) {
				corporate.setSelected(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Marks the row of the shared choice.
	 */
	public void restoreSelection() {
		if (corporates != null) {
			for (Corporate corporate : corporates) {
				// Assigning the comparison also unmarks any row still flagged from an earlier
				// choice.
				corporate.setSelected(corporate.getId() == selectedId);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return corporates == null ? 0 : corporates.size();
	}

	@Override
	public ViewHolderCorporate onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_corporate, parent, false);
		return new ViewHolderCorporate(view, this);
	}

	@Override
	public void onBindViewHolder(ViewHolderCorporate holder, int position) {
		Corporate corporate = corporates.get(position);
		holder.bind(corporate.getName(), corporate.isSelected());
	}

	class ViewHolderCorporate extends RecyclerView.ViewHolder {

		private final TextView nameText;

		ViewHolderCorporate(final View itemView, final ItemListener listener) {
			super(itemView);
			nameText = itemView.findViewById(R.id.tvCorporateName);
			// A null typeface keeps the layout's own font.
			if (typeface != null) {
				nameText.setTypeface(typeface);
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemAction(v, itemView);
				}
			});
		}

		void bind(String name, boolean selected) {
			nameText.setText(name);
			// Puts the radio icon at the start side, which follows the layout direction.
			nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(selected ? R.drawable.ic_radio_button_checked
					: R.drawable.ic_radio_button_unchecked, 0, 0, 0);
		}
	}
}
