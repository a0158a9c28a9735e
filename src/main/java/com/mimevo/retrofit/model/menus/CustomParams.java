package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the extra parameters of a restaurant or of an order. For an order, self_pickup is
 * 1 when the customer picks it up instead of having it delivered.
 */
public class CustomParams implements Serializable {

	/**
	 * A missing self_pickup reads as 0, meaning not self pickup; only 1 counts.
	 */
	@Expose
	@SerializedName("self_pickup")
	private int selfPickup;

	public boolean isSelfPickup() {
		return selfPickup == 1;
	}

	/**
	 * Whether a restaurant offers self pickup: as an option the user may tick (ENABLED), or as
	 * the only way (MANDATORY). getType is the code the server sends; any other code means
	 * delivery only.
	 */
	public enum SelfPickupType {
		ENABLED(1),
		MANDATORY(2);

		private final int type;

		SelfPickupType(int type) {
			this.type = type;
		}

		/**
		 * Compare the server code with getType, not ordinal(): ENABLED is 1, not 0.
		 */
		public int getType() {
			return type;
		}
	}
}
