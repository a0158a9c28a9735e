/*
 * Read-only Gson model of a custom action payload whose fields are filled only by deserialisation.
 * An absent deepindex stays null, while an absent amount or order id reads as 0.
 */
package com.mimevo.datastructure;

import com.google.gson.annotations.SerializedName;

public class FuguCustomActionModel {

    @SerializedName("action_type")
    private String actionType;

    public String getActionType() {
        return actionType;
    }

    @SerializedName("total_amount")
    private double totalAmount;
    public double getTotalAmount() {
        return totalAmount;
    }

    @SerializedName("deepindex")
    private Integer deepIndex;
    public Integer getDeepIndex() {
        return deepIndex;
    }

    @SerializedName("order_id")
    private int orderId;
    public int getOrderId() {
        return orderId;
    }

    @SerializedName("reference")
    private String reference;
    public String getReference() {
        return reference;
    }

}
