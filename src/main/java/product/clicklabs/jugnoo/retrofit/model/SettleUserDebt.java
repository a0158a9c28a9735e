package product.clicklabs.jugnoo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the plain answer of many calls (logout, cancel order, top-up, emergency
 * contacts and others): a status flag and a message.
 */
public class SettleUserDebt {

	@Expose
	@SerializedName("flag")
	private Integer flag;

	@Expose
	@SerializedName("message")
	private String message;

	/**
	 * Null when the reply has no "flag" key, so unboxing it unchecked throws.
	 */
	public Integer getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

}
