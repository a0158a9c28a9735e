package product.clicklabs.jugnoo.emergency;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import product.clicklabs.jugnoo.emergency.adapters.ContactsListAdapter;
import product.clicklabs.jugnoo.emergency.fragments.ContactsListFragment;

/**
 * Opens the emergency screens that go on top of the one shown, in the host's container; back
 * returns to the one below.
 */
public class FragTransUtils {

	/**
	 * The user's emergency contacts, listed in the given mode (CALL_CONTACTS: a tap calls), during
	 * the emergency of ride engagementId.
	 */
	public void openContactsListFragment(FragmentActivity activity, View container, String engagementId,
										 ContactsListAdapter.ListMode listMode) {
		// Added over the current screen rather than replacing it, and put on the back stack, so
		// popping it shows the screen below unchanged.
		activity.getSupportFragmentManager().beginTransaction()
				.add(container.getId(), ContactsListFragment.newInstance(listMode), ContactsListFragment.class.getName())
				.addToBackStack(ContactsListFragment.class.getName())
				.commitAllowingStateLoss();
	}
}
