/*
 * Holds the checkout choices (payment mode, instructions and delivery address with coordinates) in
 * a Gson-serialisable form, built either from explicit values or from app-wide defaults.
 */
package com.mimevo.datastructure;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import product.clicklabs.mivevex.Data;
import product.clicklabs.jugnoo.MyApplication;

public class CheckoutSaveData {

    /**
     * Neither constructor sets restaurantId, so it stays 0 until setRestaurantId is called.
     */
    @Expose
    @SerializedName("restaurant_id")
    private int restaurantId;
    @Expose
    @SerializedName("paymentMode")
    private Integer paymentMode;
    @Expose
    @SerializedName("specialInstructions")
    private String specialInstructions;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;
    @Expose
    @SerializedName("addressId")
    private Integer addressId;
    @Expose
    @SerializedName("addressType")
    private String addressType;
    @Expose
    @SerializedName("isDefault")
    private Boolean isDefault;

    /**
     * Builds a non-default entry from the given choices; latLng is dereferenced, so it must not be
     * null, and isDefault is set to false.
     */
    public CheckoutSaveData(Integer paymentMode, String specialInstructions, String address, LatLng latLng, Integer addressId, String addressType){
        this.paymentMode = paymentMode;
        this.specialInstructions = specialInstructions;
        this.address = address;
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.addressId = addressId;
        this.addressType = addressType;
        this.isDefault = false;

    }

    /**
     * Builds the default entry: payment mode is the ordinal of the wallet's default payment
     * option, coordinates come from the global Data location, text fields are empty, addressId is
     * 0 and isDefault is true.
     */
    public CheckoutSaveData(){
        this.paymentMode = MyApplication.getInstance().getWalletCore().getDefaultPaymentOption().getOrdinal();
        this.specialInstructions = "";
        this.address = "";
        this.latitude = Data.latitude;
        this.longitude = Data.longitude;
        this.addressId = 0;
        this.addressType = "";
        this.isDefault = true;
    }

    public int getRestaurantId() {
        return restaurantId;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }
    public void setRestaurantId(int restaurantId) {
        this.restaurantId = restaurantId;
    }
    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }
}
