/*
 * Gson model of a tracking-log response: a flag plus separate iOS and Android lists of timestamped
 * data entries. On each Datum, the JSON-named timestamp and data have only getters, while viewType
 * and text have no serialized name and come with setters. ViewType tags an entry as a label row
 * (0) or a data row (1).
 */
package product.clicklabs.jugnoo.home.trackinglog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrackingLogReponse {

	@SerializedName("flag")
	@Expose
	private Integer flag;

	/**
	 * Both lists start empty, so their getters return an empty list rather than null when the key
	 * is absent from the JSON.
	 */
	@SerializedName("ios_data")
	@Expose
	private List<Datum> iosData = new ArrayList<Datum>();

	@SerializedName("android_data")
	@Expose
	private List<Datum> androidData = new ArrayList<Datum>();

	public enum ViewType {
		LABEL(0), DATA(1);

		private int ordinal;

		ViewType(int ordinal) {
			this.ordinal = ordinal;
		}

		public int getOrdinal() {
			return ordinal;
		}
	}


	public List<Datum> getAndroidData() {
		return androidData;
	}

	public List<Datum> getIosData() {
		return iosData;
	}

	public class Datum {

		@SerializedName("timestamp")
		@Expose
		private String timestamp;

		@SerializedName("data")
		@Expose
		private String data;

		private ViewType viewType;

		private String text;

		public String getData() {
			return data;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public ViewType getViewType() {
			return viewType;
		}

		public void setViewType(ViewType viewType) {
			this.viewType = viewType;
		}
	}

}
