package com.mimevo.pros.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the Pros order_history reply. A job carries Fields, whose custom fields hold
 * booking details such as the product name and the job amount.
 */
public class ProsOrderStatusResponse {

	@Expose
	@SerializedName("flag")
	private Integer flag;

	@Expose
	@SerializedName("message")
	private String message;

	@Expose
	@SerializedName("data")
	private List<Datum> data;

	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public List<Datum> getData() {
		return data;
	}

	/**
	 * One job: its id and status (ProsOrderStatus), when it is booked for, where, what was asked,
	 * its amount and how it is paid (PaymentOption ordinal), and its custom fields.
	 */
	public static class Datum {

		@Expose
		@SerializedName("job_id")
		private int jobId;

		/**
		 * A ProsOrderStatus code, compared through getOrdinal(). Unlisted codes show as upcoming
		 * in getJobStatusInfo.
		 */
		@Expose
		@SerializedName("job_status")
		private int jobStatus;

		/**
		 * Kept as the server's string and never parsed here.
		 */
		@Expose
		@SerializedName("job_pickup_datetime")
		private String jobPickupDatetime;

		@Expose
		@SerializedName("job_pickup_address")
		private String jobPickupAddress;

		@Expose
		@SerializedName("job_address")
		private String jobAddress;

		@Expose
		@SerializedName("job_description")
		private String jobDescription;

		/**
		 * 0.0 when absent, so a missing amount reads as zero.
		 */
		@Expose
		@SerializedName("total_amount")
		private double totalAmount;

		@Expose
		@SerializedName("payment_mode")
		private int paymentMode;

		/**
		 * Null when the job has no "fields", and its customFields may be null too. Check both
		 * before reading a field.
		 */
		@Expose
		@SerializedName("fields")
		private Fields fields;

		public int getJobId() {
			return jobId;
		}

		public int getJobStatus() {
			return jobStatus;
		}

		public String getJobPickupDatetime() {
			return jobPickupDatetime;
		}

		public String getJobPickupAddress() {
			return jobPickupAddress;
		}

		public String getJobAddress() {
			return jobAddress;
		}

		public String getJobDescription() {
			return jobDescription;
		}

		public double getTotalAmount() {
			return totalAmount;
		}

		public int getPaymentMode() {
			return paymentMode;
		}

		public Fields getFields() {
			return fields;
		}
	}

	/**
	 * The "fields" object of a job: its list of custom fields.
	 */
	public static class Fields {

		@Expose
		@SerializedName("custom_field")
		private List<CustomField> customFields;

		public List<CustomField> getCustomFields() {
			return customFields;
		}
	}

	/**
	 * One labelled custom field of a job. data is the value the customer gave; fleetData is the
	 * value filled in on the service side.
	 */
	public static class CustomField {

		/**
		 * Labels are the only way to find a particular detail in the list.
		 */
		@Expose
		@SerializedName("label")
		private String label;

		@Expose
		@SerializedName("data")
		private String data;

		@Expose
		@SerializedName("fleet_data")
		private String fleetData;

		public String getLabel() {
			return label;
		}

		public String getData() {
			return data;
		}

		public String getFleetData() {
			return fleetData;
		}
	}
}
