package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one charge of a restaurant order (packing, service tax ...). A charge is a flat
 * amount or a percentage (isPercent 1) taken either on the subtotal or on the items' own taxes
 * (type, see {@link ChargeType}); it may also add the amounts of other charges it depends on.
 * Charges are equal by id, so a list lookup can be made with {@code new Charges(id)}.
 */
public class Charges {

	@Expose
	@SerializedName("id")
	private Integer id;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("type")
	private Integer type;
	/**
	 * A string, so amounts must be parsed before use.
	 */
	@Expose
	@SerializedName("value")
	private String value;
	@Expose
	@SerializedName("is_percent")
	private Integer isPercent;
	@Expose
	@SerializedName("apply_on_discounted_price")
	private int applyOnDiscountedPrice;
	@Expose
	@SerializedName("force_show")
	private int forceShow;
	@Expose
	@SerializedName("dependent_charge_ids")
	private List<Integer> dependentChargeIds;
	@Expose
	@SerializedName("dependent_percentage")
	private Double dependentPercentage;

	/**
	 * Sets only the id, which is enough for list lookups through equals.
	 */
	public Charges(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The ordinal of a {@link ChargeType}.
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * The amount or percentage as sent, or, for an item-level charge, the key of the item tax it
	 * sums.
	 */
	public String getValue() {
		return value;
	}

	public Integer getIsPercent() {
		// A missing is_percent reads as 0, which means a flat amount.
		return isPercent == null ? 0 : isPercent;
	}

	public int getApplyOnDiscountedPrice() {
		return applyOnDiscountedPrice;
	}

	/**
	 * 1 shows the charge even when it comes to zero.
	 */
	public int getForceShow() {
		return forceShow;
	}

	/**
	 * Never null.
	 */
	public List<Integer> getDependentChargeIds() {
		if (dependentChargeIds == null) {
			dependentChargeIds = new ArrayList<>();
		}
		return dependentChargeIds;
	}

	/**
	 * Share, in percent, of the dependent charges' amount that a percent item-level charge adds;
	 * a missing value reads as 100.
	 */
	public double getDependentPercentage() {
		// For example, dependents totalling 40 with a percentage of 25 add 10; when the percentage
		// is missing they add all 40.
		return dependentPercentage == null ? 100.0 : dependentPercentage;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Charges) {
			Integer otherId = ((Charges) obj).id;
			// Equality is by id alone, so two charges with null ids are also equal.
			return otherId == null ? id == null : otherId.equals(id);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The hash is built on id only, matching equals, so Charges work as HashMap and HashSet
		// keys.
		return id == null ? 0 : id.hashCode();
	}

	/**
	 * What a charge is taken on: the order subtotal, or the items' own taxes.
	 */
	public enum ChargeType {
		SUBTOTAL_LEVEL(0),
		ITEM_LEVEL(1);

		private final int ordinal;

		ChargeType(int ordinal) {
			this.ordinal = ordinal;
		}

		/**
		 * Match getType against getOrdinal, not ordinal(), so the server codes stay fixed if the
		 * constants are reordered.
		 */
		public int getOrdinal() {
			return ordinal;
		}
	}
}
