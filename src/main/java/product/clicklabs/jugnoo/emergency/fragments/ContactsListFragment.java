/*
 * Builds the list from the logged-in user's emergency contacts held in Data.userData, reads the
 * list mode that newInstance saved in the arguments, and gives both to a ContactsListAdapter whose
 * callback dials the tapped number. Back asks the EmergencyActivity host to go back. The ASSL
 * scaling set up in onCreateView is released in onDestroyView.
 */
package product.clicklabs.jugnoo.emergency.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.emergency.EmergencyActivity;
import product.clicklabs.jugnoo.emergency.adapters.ContactsListAdapter;
import product.clicklabs.jugnoo.emergency.models.ContactBean;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.datastructure.EmergencyContact;
import product.clicklabs.mivevex.utils.ASSL;
import product.clicklabs.mivevex.utils.Fonts;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

/**
 * The user's emergency contacts (from the login): in CALL_CONTACTS mode a tap on a contact dials
 * them.
 */
public class ContactsListFragment extends Fragment {

	private View rootView;

	public static ContactsListFragment newInstance(ContactsListAdapter.ListMode listMode) {
		ContactsListFragment fragment = new ContactsListFragment();
		Bundle bundle = new Bundle();
		// Saved as the enum's name; valueOf at creation turns it back, so the fragment should be
		// built through newInstance for the argument to be there.
		bundle.putString("list_mode", listMode.name());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_contacts_list, container, false);
		new ASSL(getActivity(), rootView.findViewById(R.id.relative), 1134, 720, false);
		((TextView) rootView.findViewById(R.id.textViewTitle)).setTypeface(Fonts.bold(getActivity()));

		final ArrayList<ContactBean> contacts = new ArrayList<>();
		// Without user data the list stays empty and the screen shows no rows.
		if (Data.userData != null) {
			for (EmergencyContact contact : Data.userData.getEmergencyContacts()) {
				// These beans carry no number type, contact id or photo; the country code is kept
				// in its own field and is not part of the dialled number.
				contacts.add(new ContactBean(contact.getName(), contact.getPhoneNo(), contact.getCountryCode(), "",
						ContactBean.ContactBeanViewType.CONTACT, null, null));
			}
		}
		ContactsListAdapter.ListMode listMode = ContactsListAdapter.ListMode.valueOf(getArguments().getString("list_mode"));
		RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewContacts);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(new ContactsListAdapter(contacts, getActivity(), R.layout.list_item_contact,
				new ContactsListAdapter.Callback() {
					@Override
					public void onContactClicked(int position, ContactBean contactBean) {
						// Dials only getPhoneNumber, without the bean's country code.
						Utils.openCallIntent(getActivity(), contactBean.getPhoneNumber());
					}
				}, listMode));

		rootView.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goBack pops the back stack, which FragTransUtils adds this screen to, so the
				// user returns to the screen below; under any other host the back button does
				// nothing.
				if (getActivity() instanceof EmergencyActivity) {
					((EmergencyActivity) getActivity()).goBack();
				}
			}
		});
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the scaling applied to this view tree when it was inflated.
		ASSL.releaseViews(rootView);
	}
}
