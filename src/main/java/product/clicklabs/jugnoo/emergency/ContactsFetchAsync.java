package product.clicklabs.jugnoo.emergency;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

import product.clicklabs.jugnoo.emergency.models.ContactBean;

/**
 * Reads the phone numbers of the device's address book (ContactsContract) in the background, one
 * ContactBean per number, sorted by name, and puts them into the given list in place of what it
 * held. Without the right to read the address book the fetch is cancelled.
 */
public class ContactsFetchAsync extends AsyncTask<Void, Void, ArrayList<ContactBean>> {

	private final Activity activity;
	private final ArrayList<ContactBean> contacts;
	private final Callback callback;

	public ContactsFetchAsync(Activity activity, ArrayList<ContactBean> contacts, Callback callback) {
		this.activity = activity;
		this.contacts = contacts;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.onFetchStarted();
	}

	@Override
	protected ArrayList<ContactBean> doInBackground(Void... voids) {
		ArrayList<ContactBean> fetched = new ArrayList<>();
		// Columns are read below by position (0 id, 1 name, 2 number, 3 type, 4 label, 5 photo
		// thumbnail), so this order must not change.
		String[] projection = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone.LABEL, Phone.PHOTO_THUMBNAIL_URI};
		// The query sorts by name, ignoring case. The cursor is closed when the block ends, and a
		// null cursor just yields no rows.
		try (Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI, projection, null, null,
				Phone.DISPLAY_NAME + " COLLATE NOCASE ASC")) {
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(2);
				// A row without a number adds nothing. A contact with several numbers gives one
				// entry per number.
				if (number == null) {
					continue;
				}
				CharSequence type = Phone.getTypeLabel(activity.getResources(), cursor.getInt(3), cursor.getString(4));
				// Only digits and '+' are kept, e.g. "+1 (555) 010-2000" becomes "+15550102000".
				fetched.add(new ContactBean(cursor.getString(1), number.replaceAll("[^0-9+]", ""), "",
						String.valueOf(type), ContactBean.ContactBeanViewType.CONTACT, cursor.getString(0), cursor.getString(5)));
			}
		} catch (SecurityException e) {
			// Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the
			// caller's list keeps its old contents.
			cancel(false);
		}
		return fetched;
	}

	@Override
	protected void onPostExecute(ArrayList<ContactBean> fetched) {
		// The caller's list is changed in place, so an adapter holding that same list sees the new
		// contacts.
		contacts.clear();
		contacts.addAll(fetched);
		callback.onContactsFetched(contacts);
	}

	@Override
	protected void onCancelled() {
		callback.onCancel();
	}

	public interface Callback {
		void onFetchStarted();

		void onContactsFetched(ArrayList<ContactBean> contactBeans);

		void onCancel();
	}
}
