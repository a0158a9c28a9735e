/*
 * Gson model of a contact with name, image and phone number. userName starts as an empty string,
 * so it stays empty when the JSON has no user_name key, and setUserName can overwrite it.
 */
package com.mimevo.datastructure;

import com.google.gson.annotations.SerializedName;

public class UserContactObject {
    @SerializedName("user_name")
    private String userName = "";

    @SerializedName("user_image")
    private String userImage;

    @SerializedName("phone_no")
    private String phoneNo;

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
