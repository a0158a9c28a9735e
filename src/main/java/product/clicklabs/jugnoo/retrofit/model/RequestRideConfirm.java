/*
 * Immutable confirmation data carried in a Parcel between screens. Every field is set once, either
 * by the main constructor or by the Parcel constructor, which feeds values read from the parcel
 * into it. Those reads must follow the exact order in which writeToParcel writes the fields.
 */
package product.clicklabs.jugnoo.retrofit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the customer confirms before a ride is requested (RideConfirmationDialog) or drivers are
 * called (DriverCallDialog): pickup and drop addresses, the vehicle's name and icon, its fare or
 * fare range in a currency, the customer's note, and whether a tip may be added.
 */
public class RequestRideConfirm implements Parcelable {

	private final String pickup, drop, vehicleName, vehicleIcon, currency, note;
	private final double fare, minFare, maxFare;
	public final boolean showTip;

	public RequestRideConfirm(String pickup, String drop, String vehicleName, String vehicleIcon, double fare,
							  double minFare, double maxFare, String currency, String note, boolean showTip) {
		this.pickup = pickup;
		this.drop = drop;
		this.vehicleName = vehicleName;
		this.vehicleIcon = vehicleIcon;
		this.fare = fare;
		this.minFare = minFare;
		this.maxFare = maxFare;
		this.currency = currency;
		this.note = note;
		this.showTip = showTip;
	}

	/**
	 * Reads four strings, three doubles, two strings, then an int, mirroring writeToParcel;
	 * changing the order or type on one side without the other shifts every later field.
	 */
	protected RequestRideConfirm(Parcel in) {
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readDouble(),
				in.readDouble(), in.readDouble(), in.readString(), in.readString(), in.readInt() == 1);
	}

	public String getPickup() {
		return pickup;
	}

	public String getDrop() {
		return drop;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public String getVehicleIcon() {
		return vehicleIcon;
	}

	public double getFare() {
		return fare;
	}

	public double getMinFare() {
		return minFare;
	}

	public double getMaxFare() {
		return maxFare;
	}

	public String getCurrency() {
		return currency;
	}

	public String getNote() {
		return note;
	}

	public boolean isShowTip() {
		return showTip;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pickup);
		dest.writeString(drop);
		dest.writeString(vehicleName);
		dest.writeString(vehicleIcon);
		dest.writeDouble(fare);
		dest.writeDouble(minFare);
		dest.writeDouble(maxFare);
		dest.writeString(currency);
		dest.writeString(note);
		// The flag travels as 1 or 0, and only 1 reads back as true.
		dest.writeInt(showTip ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<RequestRideConfirm> CREATOR = new Creator<RequestRideConfirm>() {
		@Override
		public RequestRideConfirm createFromParcel(Parcel in) {
			return new RequestRideConfirm(in);
		}

		@Override
		public RequestRideConfirm[] newArray(int size) {
			return new RequestRideConfirm[size];
		}
	};
}
