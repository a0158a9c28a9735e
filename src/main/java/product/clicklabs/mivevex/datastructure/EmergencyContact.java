package product.clicklabs.mivevex.datastructure;

/**
 * One of the user's emergency (SOS) contacts, as UserData keeps them in its emergency contact
 * list (the login's user_data.emergency_contacts).
 */
public class EmergencyContact {

	/**
	 * Fixed at construction; phoneNo is kept apart from countryCode, and neither is joined to the
	 * other here.
	 */
	private final String name, phoneNo, countryCode;

	public EmergencyContact(String name, String phoneNo, String countryCode) {
		this.name = name;
		this.phoneNo = phoneNo;
		this.countryCode = countryCode;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getCountryCode() {
		return countryCode;
	}
}
