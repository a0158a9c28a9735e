package com.mimevo.pros.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the Pros order_history reply. A job carries Fields, whose custom fields hold
 * booking details such as the product name and the job amount.
 */
public class ProsOrderStatusResponse {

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
