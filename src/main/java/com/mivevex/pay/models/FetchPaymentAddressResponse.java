package com.mivevex.pay.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.models.FeedCommonResponse;

import java.util.ArrayList;

/**
 * The pay server's list of payment addresses (VPAs) the user has saved.
 */
public class FetchPaymentAddressResponse extends FeedCommonResponse {

    @Expose
    @SerializedName("vpa_list")
    private ArrayList<VpaList> vpaList;

    /**
     * Never null: an absent list reads as empty.
     */
    public ArrayList<VpaList> getVpaList() {
        // A fresh empty list is returned each call while the field is absent, so adding to it does
        // not change this response.
        return vpaList == null ? new ArrayList<VpaList>() : vpaList;
    }

    /**
     * One saved payment address with the name it was saved under.
     */
    public static class VpaList {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("vpa")
        private String vpa;

        public String getName() {
            return name == null ? "" : name;
        }

        public String getVpa() {
            // Unlike getName, there is no default here: null when the server sent no vpa.
            return vpa;
        }
    }
}
