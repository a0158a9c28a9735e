package com.sydedex.agent.model.broadcastStatus;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's answer with a page of broadcasts or of one broadcast's recipients. An answer the
 * server refused carries an error instead of data.
 */
public class BroadcastResponseModel {

    /**
     * The reply's "flag" is read as the status code; BroadcastListenerHelper passes it on as the
     * error code.
     */
    @SerializedName("flag")
    private int statusCode;
    @SerializedName("error")
    private String error;
    @SerializedName("data")
    private Data data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("broadcast_list")
        private ArrayList<BroadCastObjectModel> broadcastList;
        @SerializedName("users")
        private ArrayList<BroadcastUser> users;
        /**
         * Integer, so an absent page_size stays null rather than 0.
         */
        @SerializedName("page_size")
        private Integer pageSize;

        public ArrayList<BroadCastObjectModel> getBroadcastList() {
            return broadcastList;
        }

        /**
         * The broadcast's recipients on this page.
         */
        public ArrayList<BroadcastUser> getUsers() {
            return users;
        }

        public Integer getPageSize() {
            return pageSize;
        }
    }
}
