package stubs.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * STAND-IN for the device's address book, which Robolectric lacks: the contacts provider
 * (ContactsContract, authority com.android.contacts) over an in-memory SQLite database, and the
 * contact picker that answers ACTION_PICK. It answers the usual reads with ContactsContract's column
 * names and any projection, selection and sort order: contacts, contacts/#, data, data/#,
 * data/phones and data/phones/#. A test puts contacts in with put() and, before the app opens the
 * picker, says with choose() which contact the user taps there; StartApp installs it on the device
 * and hands it the picks.
 */
public class AddressBook extends ContentProvider {

	private static final int CONTACTS = 1, CONTACT = 2, DATA = 3, DATA_ROW = 4, PHONES = 5, PHONE = 6;
	private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		URIS.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		URIS.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
		URIS.addURI(ContactsContract.AUTHORITY, "data", DATA);
		URIS.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		URIS.addURI(ContactsContract.AUTHORITY, "data/phones/#", PHONE);
		URIS.addURI(ContactsContract.AUTHORITY, "data/#", DATA_ROW);
	}

	private SQLiteDatabase db;
	/** The name of the contact the user taps in the next pick; null: the user goes back. */
	private String chosen;

	/** The device's address book, installed on first use. */
	public static AddressBook device() {
		ContentProvider installed = ShadowContentResolver.getProvider(Contacts.CONTENT_URI);
		return installed instanceof AddressBook ? (AddressBook) installed
				: Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, photo_uri TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, mimetype TEXT,"
				+ " data1 TEXT, data2 INTEGER, data4 TEXT)");
		// Starred is always 0, visibility always 1 and the lookup key is the id as text, unlike
		// the device's contacts provider, which keeps these per contact.
		db.execSQL("CREATE VIEW view_contacts AS SELECT _id, _id AS name_raw_contact_id, CAST(_id AS TEXT) AS lookup,"
				+ " display_name, display_name AS display_name_alt, display_name AS sort_key, photo_uri,"
				+ " photo_uri AS photo_thumb_uri, 0 AS starred, 1 AS in_visible_group, EXISTS (SELECT 1 FROM data"
				+ " WHERE data.contact_id = contacts._id AND mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number"
				+ " FROM contacts");
		// data3 (a number's label) is always NULL and no row is primary, unlike the device's
		// provider.
		db.execSQL("CREATE VIEW view_data AS SELECT data._id AS _id, contact_id, contact_id AS raw_contact_id, mimetype,"
				+ " data1, data2, NULL AS data3, data4, 0 AS is_primary, 0 AS is_super_primary, c.display_name,"
				+ " c.display_name_alt, c.sort_key, c.lookup, c.photo_uri, c.photo_thumb_uri, c.starred,"
				+ " c.in_visible_group, c.has_phone_number FROM data JOIN view_contacts c ON c._id = data.contact_id");
		return true;
	}

	/** Puts a contact with its mobile numbers in; returns its id. */
	public synchronized long put(String name, String... numbers) {
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		long id = db.insert("contacts", null, contact);
		for (String number : numbers) {
			ContentValues phone = new ContentValues();
			phone.put("contact_id", id);
			phone.put("mimetype", Phone.CONTENT_ITEM_TYPE);
			phone.put("data1", number);
			phone.put("data2", Phone.TYPE_MOBILE);
			phone.put("data4", number.replaceAll("[^0-9+]", ""));
			db.insert("data", null, phone);
		}
		getContext().getContentResolver().notifyChange(Contacts.CONTENT_URI, null);
		return id;
	}

	/** The user will tap the contact of that name in the next pick. */
	public synchronized void choose(String name) {
		chosen = name;
	}

	/** Whether the picker answers this ACTION_PICK intent (a contact or a phone number). */
	public static boolean picks(android.content.Intent intent) {
		return (intent.getData() != null && ContactsContract.AUTHORITY.equals(intent.getData().getAuthority()))
				|| Contacts.CONTENT_TYPE.equals(intent.getType()) || Phone.CONTENT_TYPE.equals(intent.getType());
	}

	/**
	 * The picker's answer to an ACTION_PICK intent: the chosen contact (contacts/#), or its first
	 * number (data/#) when a phone number is asked for; null when the user went back.
	 */
	public synchronized Uri pick(android.content.Intent intent) {
		String name = chosen;
		chosen = null;
		if (name == null) {
			return null;
		}
		boolean phone = Phone.CONTENT_TYPE.equals(intent.getType())
				|| (intent.getData() != null && URIS.match(intent.getData()) == PHONES);
		try (Cursor cursor = db.rawQuery(phone
				? "SELECT _id FROM view_data WHERE display_name = ? AND mimetype = ? ORDER BY _id LIMIT 1"
				: "SELECT _id FROM contacts WHERE display_name = ? ORDER BY _id LIMIT 1",
				phone ? new String[]{name, Phone.CONTENT_ITEM_TYPE} : new String[]{name})) {
			if (!cursor.moveToFirst()) {
				// A chosen name missing from the book throws, where a device's picker offers only
				// the contacts it has.
				throw new IllegalStateException("No contact " + name + " in the address book");
			}
			return Uri.withAppendedPath(phone ? ContactsContract.Data.CONTENT_URI : Contacts.CONTENT_URI, cursor.getString(0));
		}
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		int match = URIS.match(uri);
		builder.setTables(match == CONTACTS || match == CONTACT ? "view_contacts" : "view_data");
		switch (match) {
			case CONTACT:
			case DATA_ROW:
			case PHONE:
				selection = and("_id = ?", selection);
				selectionArgs = with(uri.getLastPathSegment(), selectionArgs);
				break;
			case CONTACTS:
			case DATA:
			case PHONES:
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (match == PHONES || match == PHONE) {
			selection = and("mimetype = ?", selection);
			selectionArgs = with(Phone.CONTENT_ITEM_TYPE, selectionArgs);
		}
		Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/** The condition ahead of the caller's selection, both to hold. */
	private static String and(String condition, String selection) {
		return selection == null || selection.isEmpty() ? condition : condition + " AND (" + selection + ")";
	}

	private static String[] with(String first, String[] args) {
		String[] all = new String[(args == null ? 0 : args.length) + 1];
		all[0] = first;
		if (args != null) {
			System.arraycopy(args, 0, all, 1, args.length);
		}
		return all;
	}

	@Override
	public String getType(Uri uri) {
		switch (URIS.match(uri)) {
			case CONTACTS:
				return Contacts.CONTENT_TYPE;
			case CONTACT:
				return Contacts.CONTENT_ITEM_TYPE;
			case PHONES:
				return Phone.CONTENT_TYPE;
			case PHONE:
				return Phone.CONTENT_ITEM_TYPE;
			case DATA:
				return "vnd.android.cursor.dir/data";
			default:
				return null;
		}
	}

	/** The app only reads the address book; the device's contacts app is the one that writes it. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Writes throw here, unlike the device's contacts provider, which accepts them from an app
		// holding WRITE_CONTACTS.
		throw new UnsupportedOperationException("The address book stand-in is read through the app");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The address book stand-in is read through the app");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The address book stand-in is read through the app");
	}
}
