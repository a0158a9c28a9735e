package com.mivevex.pay.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's account on the pay (peer payments) server; status 1 means the account is active.
 */
public class PayAccount {

    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Any status is kept as given; only 1 reads as active.
     */
    public PayAccount(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
