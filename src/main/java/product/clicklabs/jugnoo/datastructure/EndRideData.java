/*
 * Holds the fare breakdown and details of a finished ride, built in one constructor call and read
 * afterwards through getters and public fields. The constructor copies the applied discounts and
 * then clears the caller's list. It also folds airportFee into parkingFee, can raise discountMode,
 * and computes payableAmount once. Later setters such as setExtraCharge or setWaitingCharge leave
 * that total as it was. getDiscountTypes replaces a null list with an empty one on first use.
 */
package product.clicklabs.jugnoo.datastructure;

import java.util.ArrayList;
import java.util.Locale;

import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.models.VehicleIconSet;
import product.clicklabs.jugnoo.home.models.tollcharges.TollGeofenceCharges;
import product.clicklabs.mivevex.datastructure.DiscountType;

public class EndRideData {
	public String customerName, vehicleNumber, vehicleType, pickupTime, dropTime, endTime, paymentNote, receiptId;
	/**
	 * A value of -1 in parkingFee or airportFee means the charge is absent; see the merge in the
	 * constructor.
	 */
	public double baseFare, distanceFare, timeFare, surgeFare, couponDiscount, walletAmount, cashAmount, tipAmount, tollAmount, parkingFee, airportFee,
			nightCharge, taxAmount;
	/**
	 * Set only through setWaitingCharge and not part of payableAmount.
	 */
	private double waitingCharge = 0d;
	private String paymentId, startTime, cityName;
    private int rideRating, paymentMode, rideDuration, passengerCount, status, paymentStatus, promoType, serviceType;
	private VehicleIconSet iconSet;
	private TollGeofenceCharges tollCharges;

	public double estimatedFare, minimumFare, maximumFare, fareAdjustment, extraFare;


	public ArrayList<DiscountType> discountTypes;
	public ArrayList<DiscountType> appliedDiscounts;
	private double discountValue, serviceCharge, surcharge, serviceTax;


	private String promoCode, dropAddress, rideId, driverId,
			invoiceUrl, pickupAddress, notes, receiptNote;
	private ArrayList<String> tagList;
	private String currency, couponCode;
	private int waitTimeMin, distanceMeters;
	public int discountMode;
	private double extraCharge;

	/**
	 * Returns the stored list, creating and keeping an empty one when the constructor got null.
	 * The public field itself can still read as null before this runs.
	 */
	public ArrayList<DiscountType> getDiscountTypes() {
        if (discountTypes == null) {
            discountTypes = new ArrayList<>();
        }
        return discountTypes;
    }

	/**
	 * Computed once in the constructor and returned by getTotalFare.
	 */
	public double payableAmount;

	public EndRideData(String customerName, String vehicleNumber, String vehicleType, String pickupTime, String dropTime, String endTime,
					   String paymentNote, String receiptId, double baseFare, double timeFare, double surgeFare,
					   double couponDiscount, double walletAmount, double cashAmount, double tollAmount, double parkingFee,
					   double airportFee, double nightCharge, double taxAmount, ArrayList<DiscountType> appliedDiscounts, int discountMode,
					   double tipAmount, String fareLabel, String startTime, String paymentId, int rideRating, String iconSet, int paymentMode,
					   double extraFare, String cityName, double estimatedFare, double minimumFare, double maximumFare, double fareAdjustment,
					   double serviceCharge, String pickupAddress, int servicesSum, int rideDuration, String promoCode, String dropAddress,
					   String rideId, String driverId, ArrayList<String> tagList, int passengerCount, int distanceMeters, int rideType,
					   String couponCode, String invoiceUrl, String currency, double distanceFare, double extraCharge, double discountValue,
					   double surcharge, double serviceTax, int promoType, int waitTimeMin, String notes, int serviceType,
					   double normalDiscount, ArrayList<DiscountType> discountTypes, int status, int paymentStatus, String receiptNote) {
		this.customerName = customerName;
		this.vehicleNumber = vehicleNumber;
		this.vehicleType = vehicleType.toUpperCase(Locale.ENGLISH);
		this.pickupTime = pickupTime;
		this.dropTime = dropTime;
		this.endTime = endTime;
		this.paymentNote = paymentNote;
		this.receiptId = receiptId;
		this.baseFare = baseFare;

		this.distanceFare = distanceFare;
		this.timeFare = timeFare;
		this.surgeFare = surgeFare;
		this.couponDiscount = couponDiscount;
		this.walletAmount = walletAmount;
		this.cashAmount = cashAmount;
		this.tipAmount = tipAmount;
		this.tollAmount = tollAmount;
		this.parkingFee = parkingFee;
		this.airportFee = airportFee;
		this.nightCharge = nightCharge;
		this.taxAmount = taxAmount;
		this.distanceMeters = distanceMeters;
		this.serviceType = serviceType;
		// Copies the list and then clears the caller's list, so that list is empty after
		// construction; a null argument throws NullPointerException.
		this.appliedDiscounts = new ArrayList<>();
		this.appliedDiscounts.addAll(appliedDiscounts);
		appliedDiscounts.clear();
		// When both fees are present, parkingFee also carries the airport fee. For example,
		// parkingFee 20 and airportFee 30 leave parkingFee at 50 and airportFee at 30, and the
		// total counts the 30 once, through parkingFee.
		if(this.parkingFee > -1 && this.airportFee > -1){
			this.parkingFee +=this.airportFee;
		}
		this.discountMode = discountMode;
		// A zero discountMode becomes 1 whenever an airport fee is present; any other mode is
		// kept.
		if(discountMode == 0 && this.airportFee > 0) {
			this.discountMode = 1;
		}
		this.extraFare = extraFare;
		this.paymentId = paymentId;
		this.startTime = startTime;
		this.rideRating = rideRating;
		// Resolves the icon-set name through HomeUtil's static lookup.
		this.iconSet = HomeUtil.getVehicleIconSet(iconSet);

		this.paymentMode = paymentMode;
		this.cityName = cityName;

		this.estimatedFare = estimatedFare;
		this.minimumFare = minimumFare;
		this.maximumFare = maximumFare;
		this.fareAdjustment = fareAdjustment;
		this.cityName = cityName;
		this.rideDuration = rideDuration;
		this.promoCode = promoCode;
		this.dropAddress = dropAddress;
		this.rideId = rideId;
		this.driverId = driverId;
		this.tagList = tagList;
		this.passengerCount = passengerCount;
		this.couponCode = couponCode;
		this.invoiceUrl = invoiceUrl;
		this.currency = currency;
		this.pickupAddress = pickupAddress;
		this.waitTimeMin = waitTimeMin;
		this.notes = notes;
		this.serviceCharge = serviceCharge;
		this.extraCharge = extraCharge;
		this.discountValue = discountValue;
		this.surcharge = surcharge;
		this.serviceTax = serviceTax;
		this.promoType = promoType;
		this.discountTypes = discountTypes;
		this.status = status;
		this.paymentStatus = paymentStatus;
		this.receiptNote = receiptNote;
		// For status 0 the total is base + time + surge + discountValue - couponDiscount +
		// extraFare + distance + extraCharge + surcharge + tip + toll + parking (-1: none) + tax.
		// For example, 100 + 20 + 10 + 5 - 15 + 0 + 30 + 0 + 0 + 0 + 0 + 0 + 0 = 150. Any other
		// status uses baseFare alone.
		payableAmount = status == 0 ? baseFare + timeFare + surgeFare + discountValue - couponDiscount + extraFare + distanceFare + extraCharge + surcharge
				+ tipAmount + tollAmount + Math.max(this.parkingFee, 0) + taxAmount : baseFare;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public double getServiceTax() {
		return serviceTax;
	}

    public String getPaymentId() {
        return paymentId;
    }

    public VehicleIconSet getIconSet() {
        return iconSet;
    }

    public int getRideRating() {
        return rideRating;
    }


	public TollGeofenceCharges getTollCharges() {
		return tollCharges;
	}

	public void setWaitingCharge(double waitingCharge) {
		this.waitingCharge = waitingCharge;
	}

	/**
	 * Stores vehicleType as given, while the constructor upper-cases it, so a later call can leave
	 * mixed case.
	 */
	public void setVehicleInfo(String vehicleNo, String vehicleType){
		this.vehicleNumber = vehicleNo;
		this.vehicleType = vehicleType;
	}

	/**
	 * Like the other setters, this leaves payableAmount as it was computed at construction,
	 * although extraCharge is one of its terms.
	 */
	public void setExtraCharge(double extraCharge) {
		this.extraCharge = extraCharge;
	}

	public void setPassengerCount(int passengerCount) {
		this.passengerCount = passengerCount;
	}

	public void setTollCharges(TollGeofenceCharges tollCharges) {
		this.tollCharges = tollCharges;
	}

	public double getWaitingCharge() {
        return waitingCharge;
    }

	public String getCouponCode() {
		return couponCode;
	}

	public String getInvoiceUrl() {
		return invoiceUrl;
	}

	public int getPaymentStatus() {
		return paymentStatus;
	}

	public double getExtraCharge() {
		return extraCharge;
	}

	public String getReceiptNote() {
		return receiptNote;
	}

	public String getCityName() {
		return cityName;
	}

	public String getRideId() {
        return rideId;
    }

	public String getDriverId() {
        return driverId;
    }
	public ArrayList<String> getTagList() {
		return tagList;
	}

	public String getCurrency() {
		return currency;
	}

	public String getDropAddress() {
		return dropAddress;
	}

	public int getWaitTimeMin() {
		return waitTimeMin;
	}

	public int getPaymentMode() {
		return paymentMode;
	}

	public String getPickupAddress() {
		return pickupAddress;
	}

	public double getDiscountValue() {
		return discountValue;
	}

	public int getStatus() {
		return status;
	}

	public double getSurcharge() {
		return surcharge;
	}

	public double getServiceCharge() {
		return serviceCharge;
	}


	public String getNotes() {
		return notes;
	}


	public int getDistanceMeters() {
		return distanceMeters;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getPromoType() {
		return promoType;
	}

	public int getPassengerCount() {
		return passengerCount;
	}

	public int getServiceType() {
		return serviceType;
	}

	public int getRideDuration() {
		return rideDuration;
	}

	/** The driver of the ride, as the ride summary names them; "" when it doesn't. */
	public String driverName = "", driverImage = "";

	/** A DecimalFormat pattern for amounts; "" means plain amounts in the ride's currency. */
	private String currencyFormat = "";

	public String getCurrencyFormat() {
		return currencyFormat;
	}

	/** What the ride cost the user in total. */
	public double getTotalFare() {
		return payableAmount;
	}

	/** The day of the ride: the date part of its pickup time. */
	public String getRideDate() {
		return pickupTime == null || pickupTime.length() < 10 ? pickupTime : pickupTime.substring(0, 10);
	}
}
