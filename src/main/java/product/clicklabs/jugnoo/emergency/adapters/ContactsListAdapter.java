package product.clicklabs.jugnoo.emergency.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.emergency.models.ContactBean;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;

import production.tryprides.customer.R;

/**
 * Lists contacts (name, number and number type) in the given row layout. In ADD_CONTACTS mode a
 * row's option icon shows whether the contact is selected; in CALL_CONTACTS mode it is a call
 * icon. A tap on a row goes to the callback with the row's position and contact.
 */
public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.ViewHolder> {

	public enum ListMode {
		ADD_CONTACTS,
		CALL_CONTACTS
	}

	/**
	 * The caller's list itself; after changing it, call refresh.
	 */
	private final ArrayList<ContactBean> contacts;
	private final Activity activity;
	private final int rowLayout;
	private final Callback callback;
	private final ListMode listMode;

	public ContactsListAdapter(ArrayList<ContactBean> contacts, Activity activity, int rowLayout, Callback callback, ListMode listMode) {
		this.contacts = contacts;
		this.activity = activity;
		this.rowLayout = rowLayout;
		this.callback = callback;
		this.listMode = listMode;
	}

	/** Redraws every row from the list, which the caller changes in place. */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return contacts.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View row = LayoutInflater.from(activity).inflate(rowLayout, parent, false);
		// A fixed 720 by 128 size, set before ASSL.scaleView gets the row.
		row.setLayoutParams(new RecyclerView.LayoutParams(720, 128));
		ASSL.scaleView(row);
		return new ViewHolder(row);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ContactBean contactBean = contacts.get(position);
		holder.name.setText(contactBean.getName());
		holder.numberType.setText(contactBean.getPhoneNumber() + " " + contactBean.getNumberType());
		// Any mode other than CALL_CONTACTS shows a checkbox from isSelected.
		if (listMode == ListMode.CALL_CONTACTS) {
			holder.option.setImageResource(R.drawable.ic_call_grey_theme_selector);
		} else {
			holder.option.setImageResource(contactBean.isSelected() ? R.drawable.ic_checkbox_orange_checked
					: R.drawable.check_box_unchecked);
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		final TextView name, numberType;
		final ImageView option;

		ViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.textViewContactName);
			name.setTypeface(Fonts.regular(activity));
			numberType = itemView.findViewById(R.id.textViewContactNumberType);
			numberType.setTypeface(Fonts.regular(activity));
			option = itemView.findViewById(R.id.imageViewOption);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The current position, not the one bound, so the callback gets the contact
					// that is in that row now.
					int position = getAdapterPosition();
					// NO_POSITION while the row is being removed or the data was just reset. The
					// tap is dropped, which avoids an out-of-range get.
					if (position != RecyclerView.NO_POSITION) {
						callback.onContactClicked(position, contacts.get(position));
					}
				}
			});
		}
	}

	public interface Callback {
		void onContactClicked(int position, ContactBean contactBean);
	}
}
