package product.clicklabs.jugnoo.datastructure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the push preferences reply: a status flag and one entry per kind of
 * push the user can switch on or off.
 */
public class NotificationSettingResponseModel {

	/**
	 * An Integer, so a reply without "flag" leaves null here. Unboxing it without a check throws.
	 */
	@Expose
	@SerializedName("flag")
	private Integer flag;

	/**
	 * An empty list rather than null when "data" is absent.
	 */
	@Expose
	@SerializedName("data")
	private List<NotificationPrefData> data = new ArrayList<>();

	public Integer getFlag() {
		return flag;
	}

	public List<NotificationPrefData> getData() {
		return data;
	}

	/**
	 * One kind of push: its texts, its type (sent back when toggled), whether it is on (status 1)
	 * or off (0), and whether the user may change it (editable 1).
	 */
	public static class NotificationPrefData {

		@Expose
		@SerializedName("push_type")
		private String pushType;

		@Expose
		@SerializedName("title")
		private String title;

		@Expose
		@SerializedName("description")
		private String description;

		@Expose
		@SerializedName("status")
		private int status;

		@Expose
		@SerializedName("editable")
		private int editable;

		public String getPushType() {
			return pushType;
		}

		public String getTitle() {
			return title;
		}

		public String getDescription() {
			return description;
		}

		public int getStatus() {
			return status;
		}

		/**
		 * Changes only this local entry: 1 is on, 0 is off.
		 */
		public void setStatus(int status) {
			this.status = status;
		}

		public int getEditable() {
			return editable;
		}
	}
}
