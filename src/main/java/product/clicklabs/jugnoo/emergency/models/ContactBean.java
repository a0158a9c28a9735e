package product.clicklabs.jugnoo.emergency.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One phone number of an address-book contact (a contact with two numbers gives two beans): the
 * emergency contacts screens pick and list these, and the new-chat screen matches the app's users
 * against them. Two beans are equal when name, number, country code, number type and view type
 * are, so a bean rebuilt from those finds the list's entry; the selection, the contact id and the
 * photo do not count.
 */
public class ContactBean implements Parcelable {

	/** What a row of a contacts list shows. */
	public enum ContactBeanViewType {
		CONTACT
	}

	private String name;
	private String phoneNumber;
	private String countryCode;
	private String numberType;
	private ContactBeanViewType viewType;
	/** The address book's contact id, null when the bean does not come from it. */
	private String contactId;
	/** The contact's photo (a content URI), null when there is none. */
	private String photoUri;
	private boolean selected;

	public ContactBean(String name, String phoneNumber, String countryCode, String numberType,
					   ContactBeanViewType viewType, String contactId, String photoUri) {
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
		this.numberType = numberType;
		this.viewType = viewType;
		this.contactId = contactId;
		this.photoUri = photoUri;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getNumberType() {
		return numberType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Selection, contact id and photo are left out, so toggling a bean's selection keeps it equal
	 * to, and findable by, a bean rebuilt from the same data.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ContactBean)) {
			return false;
		}
		ContactBean other = (ContactBean) o;
		return Objects.equals(name, other.name) && Objects.equals(phoneNumber, other.phoneNumber)
				&& Objects.equals(countryCode, other.countryCode) && Objects.equals(numberType, other.numberType)
				&& viewType == other.viewType;
	}

	@Override
	public int hashCode() {
		// Must cover the same fields as equals. setPhoneNumber and setCountryCode change the hash,
		// so do not change a bean while it sits in a hashed set or map.
		return Objects.hash(name, phoneNumber, countryCode, numberType, viewType);
	}

	/** The name, as the token field shows and reads it. */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them; change both together.
	 */
	protected ContactBean(Parcel in) {
		name = in.readString();
		phoneNumber = in.readString();
		countryCode = in.readString();
		numberType = in.readString();
		String type = in.readString();
		// The view type travels as its enum name, or as null. An unknown name throws here.
		viewType = type == null ? null : ContactBeanViewType.valueOf(type);
		contactId = in.readString();
		photoUri = in.readString();
		// Selected travels as an int, 1 or 0.
		selected = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(phoneNumber);
		dest.writeString(countryCode);
		dest.writeString(numberType);
		dest.writeString(viewType == null ? null : viewType.name());
		dest.writeString(contactId);
		dest.writeString(photoUri);
		dest.writeInt(selected ? 1 : 0);
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors.
		return 0;
	}

	public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
		@Override
		public ContactBean createFromParcel(Parcel in) {
			return new ContactBean(in);
		}

		@Override
		public ContactBean[] newArray(int size) {
			return new ContactBean[size];
		}
	};
}
