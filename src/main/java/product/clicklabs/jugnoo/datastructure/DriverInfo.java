/*
 * Holds what the customer app knows about one driver and vehicle, built through one of four
 * constructors, and places that driver on a Google Map. addDriverMarker adds the marker at once,
 * either with a bundled icon from iconSet or with a transparent placeholder. When a remote icon
 * URL is given, Picasso then loads it and swaps the marker icon once it arrives. Two DriverInfo
 * objects are equal when their driverId strings match ignoring case. The long constructor also
 * writes the chosen stripe card into Prefs as a side effect.
 */
package product.clicklabs.jugnoo.datastructure;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Locale;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.models.VehicleIconSet;
import product.clicklabs.jugnoo.t20.models.Schedule;
import product.clicklabs.jugnoo.newui.utils.BitmapUtils;
import product.clicklabs.mivevex.utils.CustomMapMarkerCreator;
import product.clicklabs.mivevex.utils.Prefs;
import product.clicklabs.mivevex.utils.Utils;

import production.tryprides.customer.R;

public class DriverInfo {

	/**
	 * promoMessage keeps its default text unless the long constructor receives something other
	 * than an empty string.
	 */
	public String driverId, phoneNumber, vehicleNumber, vehicleName, imageUrl, vehicleType, promoMessage = "No Promo Code applied", category, tripType, brandingStatus;
	public LatLng location;
	/** The driver's name, the operator the driver drives for and the vehicle regions served. */
	public String name;
	public int operatorId;
	public ArrayList<Integer> regionIds = new ArrayList<>();
	/** The payments the driver takes: a PaymentMethod ordinal, 0 when not told. */
	public int paymentMethod;
	private double distance;
	private String vehicleColor, vehicleGroup;
	private int waitingTime, ratingCount, tripCount, seatCount, rideCount, fareType, acceptanceRate, promoDiscount, surgeLevel;
	private int seats;
	/**
	 * Default ETA text, kept when the long constructor receives an empty string.
	 */
	private String etaMinutes = "10";
	private ArrayList<String> labels = new ArrayList<>();
	private Schedule schedule;
	private VehicleIconSet iconSet;
	private String vehicleModel, shareText;
	private String cancelReason;
	private double tipAmount;
	private Double surgeFactor;
	private ArrayList<Integer> tagIds = new ArrayList<>();
	/**
	 * Picasso holds targets only weakly, so this field keeps the marker callback reachable until
	 * the image arrives. Each addDriverMarker call with an icon URL replaces it.
	 */
	private Target markerTarget;

	public String getShareText() {
		return shareText;
	}

	public DriverInfo(String driverId) {
		this.driverId = driverId;
	}

	public void setEtaMinutes(String etaMinutes) {
		this.etaMinutes = etaMinutes;
	}

	public void setLabels(ArrayList<String> labels) {
		this.labels = labels;
	}

	public void setSurgeLevel(int surgeLevel) {
		this.surgeLevel = surgeLevel;
	}

	public void setTripType(String tripType) {
		this.tripType = tripType;
	}

	public void setSurgeFactor(Double surgeFactor) {
		this.surgeFactor = surgeFactor;
	}

	/**
	 * Maps the server's icon-set name to a VehicleIconSet through HomeUtil; buildMarkerBitmap
	 * needs this set when no icon URL is used.
	 */
	public void setIconSet(String iconSet) {
		this.iconSet = new HomeUtil().getVehicleIconSet(iconSet);
	}

	/**
	 * Returns the marker right away. With a URL, the marker first carries a transparent 51x71
	 * icon, and the downloaded image, fetched at 27x34 dp, replaces it later. A failed download
	 * leaves the transparent icon in place.
	 */
	public Marker addDriverMarker(final String vehicleIconUrl, final Activity activity, final GoogleMap googleMap, MarkerOptions markerOptions) {
		if (!TextUtils.isEmpty(vehicleIconUrl)) {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(buildMarkerBitmap(activity, true)));
			final Marker driverMarker = googleMap.addMarker(markerOptions);
			PicassoTools.into(MyApplication.getPicasso(activity).load(vehicleIconUrl)
				.resize(Utils.dpToPx(activity, 27), Utils.dpToPx(activity, 34)), markerTarget = new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					try {
						// Skips the swap once the marker is hidden, and drops any error raised
						// while scaling or setting the icon.
						if (driverMarker != null && driverMarker.isVisible()) {
							// Scales the loaded image to the dp_38 dimension before setting it.
							Bitmap newBitmap = BitmapUtils.scaleBitmap(bitmap, activity.getResources().getDimensionPixelSize(R.dimen.dp_38), true);
							driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(newBitmap));
						}
					} catch (Exception ignored) {
					}
				}

				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}
			});
			return driverMarker;
		} else {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(buildMarkerBitmap(activity, false)));
			return googleMap.addMarker(markerOptions);
		}
	}

	/**
	 * hideIcon picks the transparent placeholder. Otherwise iconSet must be non-null, since its
	 * marker drawable is used: ERICKSHAW is drawn at a fixed 34x52 and every other set goes
	 * through createDrawableMarker.
	 */
	private Bitmap buildMarkerBitmap(Activity context, boolean hideIcon) {
		if (hideIcon) {
			return CustomMapMarkerCreator.createSizedDrawableMarker(context, R.drawable.ic_marker_transparent, 51f, 71f);
		} else {
			if (iconSet == VehicleIconSet.ERICKSHAW) {
				return CustomMapMarkerCreator.createSizedDrawableMarker(context, iconSet.getIconMarker(), 34f, 52f);
			} else {
				return CustomMapMarkerCreator.createDrawableMarker(context, iconSet.getIconMarker());
			}
		}
	}

	public double getDistance() {
		return distance;
	}

	public String getCategory() {
		return category;
	}

	public int getSeatCount() {
		return seatCount;
	}

	public int getRideCount() {
		return rideCount;
	}

	/**
	 * Matches on driverId ignoring case, so "ab12" equals "AB12". A null argument, a
	 * non-DriverInfo, or another driver whose driverId is null throws inside the try and yields
	 * false.
	 */
	@Override
	public boolean equals(Object o) {
		try {
			if (((DriverInfo) o).driverId.equalsIgnoreCase(this.driverId)) {
				return true;
			}
			else{
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public String getVehicleModel() {
		return vehicleModel;
	}

	public String getEtaMinutes() {
		return etaMinutes;
	}

	public int getWaitingTime() {
		return waitingTime;
	}

	public ArrayList<String> getLabels() {
		return labels;
	}

	public int getSurgeLevel() {
		return surgeLevel;
	}

	public int getRatingCount() {
		return ratingCount;
	}

	public int getTripCount() {
		return tripCount;
	}


	public String getCancelReason() {
		return cancelReason;
	}

	public int getFareType() {
		return fareType;
	}

	public int getAcceptanceRate() {
		return acceptanceRate;
	}

	public String getTripType() {
		return tripType;
	}

	public int getScheduleType() {
		return seats;
	}


	/**
	 * Carries its own code, 1 for CASH and 2 for BOTH, which differs from Enum.ordinal() (0 and
	 * 1); paymentMethod values line up with getOrdinal(), not ordinal().
	 */
	public enum PaymentMethod {
		CASH(1), BOTH(2);

		private int ordinal;

		PaymentMethod(int ordinal) {
			this.ordinal = ordinal;
		}

		public int getOrdinal() {
			return ordinal;
		}
	}

	public ArrayList<Integer> getTagIds() {
		return tagIds;
	}

	public int getPromoDiscount() {
		return promoDiscount;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	/**
	 * Hides absent or non-positive factors: null, 0.0 or -1.0 give null, while 1.5 is returned as
	 * 1.5.
	 */
	public Double getSurgeFactor() {
		return surgeFactor != null && surgeFactor > 0 ? surgeFactor : null;
	}

	public double getTipAmount() {
		return tipAmount;
	}

	public String getVehicleColor() {
		return vehicleColor;
	}

	public VehicleIconSet getIconSet() {
		return iconSet;
	}

	public String getVehicleGroup() {
		return vehicleGroup;
	}

	/**
	 * Prints only the id and the branding status.
	 */
	@Override
	public String toString() {
		return "Id: " + driverId + "\n" +
			   "Branding Status: " + brandingStatus;
	}


	/**
	 * @param id id of the driver
	 */
	public DriverInfo(String id, double latitude, double longitude, String vehicleNumber, String vehicleName,
					  String phoneNumber, String imageUrl, String operatorPhoneNumber, String vehicleType, int seats,
					  double distance, int seatCount, ArrayList<Integer> tagIds, String brandingStatus, int fareType,
					  int acceptanceRate, String category, String shareText) {
		this.driverId = id;
		this.location = new LatLng(latitude, longitude);
		this.vehicleNumber = vehicleNumber;
		this.vehicleName = vehicleName;
		this.imageUrl = imageUrl;
		this.phoneNumber = operatorPhoneNumber;
		// Upper-cases with Locale.ENGLISH so the result does not depend on the device language; a
		// null vehicleType throws NullPointerException.
		this.vehicleType = vehicleType.toUpperCase(Locale.ENGLISH);
		this.distance = distance;
		this.tagIds = tagIds;
		this.brandingStatus = brandingStatus;
		this.fareType = fareType;
		this.acceptanceRate = acceptanceRate;
		this.category = category;
		this.shareText = shareText;
		this.seatCount = seatCount;
		this.seats = seats;
	}
	
	public DriverInfo(Context context, String id, double latitude, double longitude, String vehicleNumber, String vehicleName,
					  String phoneNumber, String imageUrl, String operatorPhoneNumber, String vehicleType, int waitingTime,
					  String promoMessage, String etaMinutes, double driverDistance, int seats, Schedule schedule, int ratingCount, String iconSet,
					  String category, int seatCount, int tripCount, String tripType, ArrayList<String> labels, double distance, int rideCount,
					  int fareType, String vehicleModel, String cancelReason, Double surgeFactor, int rating_count_for_driver, String selectedStripeCard,
					  int promoDiscount, int surgeLevel, int unit, double parsedInt, final String color, final String shareText1, final String shareText2) {
		this.driverId = id;
		this.location = new LatLng(latitude, longitude);
		this.vehicleNumber = vehicleNumber;
		this.vehicleName = vehicleName;
		this.imageUrl = imageUrl;
		this.phoneNumber = operatorPhoneNumber;
		this.vehicleType = vehicleType.toUpperCase(Locale.ENGLISH);
		// Only an exact empty string keeps the default; a null fails "".equalsIgnoreCase and
		// overwrites the default with null.
		if (!"".equalsIgnoreCase(promoMessage)) {
			this.promoMessage = promoMessage;
		}

		// Same rule as promoMessage: "" keeps "10", while null replaces it.
		if (!"".equalsIgnoreCase(etaMinutes)) {
			this.setEtaMinutes(etaMinutes);
		}

		this.seats = seats;
		this.schedule = schedule;
		// Resolves the icon-set name now, so buildMarkerBitmap can use iconSet when no icon URL is
		// given.
		this.iconSet = new HomeUtil().getVehicleIconSet(iconSet);
		this.category = category;
		this.seatCount = seatCount;
		this.tripCount = tripCount;
		this.tripType = tripType;
		this.labels = labels;
		this.distance = distance;
		this.rideCount = rideCount;
		this.fareType = fareType;
		this.vehicleModel = vehicleModel;
		this.cancelReason = cancelReason;
		this.surgeFactor = surgeFactor;
		// ratingCount takes the rating_count_for_driver argument, not the parameter named
		// ratingCount.
		this.ratingCount = rating_count_for_driver;
		// Building a driver this way changes a stored setting; this line is the only use of
		// context.
		Prefs.getInstance(context).putString("selected_stripe_card", selectedStripeCard);
		this.promoDiscount = promoDiscount;
		this.surgeLevel = surgeLevel;
		// waitingTime comes from unit and tipAmount from parsedInt; the last three strings fill
		// vehicleColor, vehicleGroup and shareText, in that order.
		this.waitingTime = unit;
		this.tipAmount = parsedInt;
		this.vehicleColor = color;
		this.vehicleGroup = shareText1;
		this.shareText = shareText2;
	}

	public void setPendingState(int pending) {

	}

	/**
	 * Builds a driver with no position yet: location is (0, 0), imageUrl is "" and iconSet stays
	 * null.
	 */
	public DriverInfo(String id, String vehicleNumber, String vehicleName, String operatorPhoneNumber, String vehicleType, int fareType) {
		this.driverId = id;
		this.location = new LatLng(0.0, 0.0);
		this.vehicleNumber = vehicleNumber;
		this.vehicleName = vehicleName;
		this.imageUrl = "";
		this.phoneNumber = operatorPhoneNumber;
		this.vehicleType = vehicleType.toUpperCase(Locale.ENGLISH);
		this.fareType = fareType;
	}

}
