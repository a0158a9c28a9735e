/*
 * Models one selected menu item in an order or cart: item id, quantity, price, notes and chosen
 * customizations, with alternate JSON names so Gson can read it from two payload shapes. The
 * getters for the customization list and quantity fill in defaults on first read. equals compares
 * id, customizations and notes but ignores quantity and price, so two lines with the same item and
 * options match.
 */
package com.mimevo.retrofit.model.menus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ItemSelected {

	@SerializedName("item_notes")
	private String notes="";

	@Expose
	@SerializedName(value = "restaurant_item_id", alternate = "item_id")
	private Integer itemId;

	@Expose
	@SerializedName(value = "customize_items", alternate = "customisations_json")
	private List<CustomizeItemSelected> customizations;
	@Expose
	@SerializedName(value = "quantity", alternate = "item_quantity")
	private Integer quantity;
	@Expose
	@SerializedName(value = "totalPrice", alternate = "item_amount")
	private Double totalPrice;

	@Expose
	@SerializedName(value = "customizeText")
	private String customizeText;


	/**
	 * Creates and stores an empty list on first call when Gson left it null, so callers can add to
	 * the returned list.
	 */
	public List<CustomizeItemSelected> getCustomizations() {
		if (customizations == null) {
			customizations = new ArrayList<>();
		}
		return customizations;
	}

	public String getCustomizeText() {
		return customizeText;
	}

	public String getNotes() {
		return notes;
	}

	public Integer getQuantity() {
		if (quantity == null) {
			quantity = 0;
		}
		return quantity;
	}

	public Integer getItemId() {
		return itemId;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ItemSelected) {
			ItemSelected p = (ItemSelected) obj;
			// A missing item id matches only another missing item id.
			if(Objects.equals(p.itemId, itemId)){
				if(p.getCustomizations().size()!=getCustomizations().size()){
					return false;
				}
				for(CustomizeItemSelected p1: p.getCustomizations()){
					if(!getCustomizations().contains(p1)){
						return false;
					}
				}

				return getNotes().equals(p.getNotes());
			}
		}
		return false;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}

	/**
	 * For example 120.0 with quantity 2 gives 240.0.
	 */
	public Double getLineTotal() {
		return totalPrice * quantity;
	}

	public void setCustomizeText(String customizeText) {
		this.customizeText = customizeText;
	}

	public void setNotes(String notes) {
		if(notes == null){
			this.notes = "";
		}
		else{
			this.notes = notes;
		}
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}
}
