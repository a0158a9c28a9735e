/*
 * Gson response body that adds the contacts_list array, as UserContactObject entries, to the
 * shared flag, message and error fields.
 */
package com.mimevo.feed.models;

import com.google.gson.annotations.SerializedName;
import com.mimevo.datastructure.UserContactObject;

import java.util.ArrayList;

public class ContactResponseModel extends FeedCommonResponse{

    @SerializedName("contacts_list")
    private ArrayList<UserContactObject> contacts;

    public ArrayList<UserContactObject> getContacts() {
        return contacts;
    }
}
