/*
 * Carries a notification inbox reply that Gson parses: a status flag, a message, a total count and
 * the list of push entries.
 */
package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.datastructure.NotificationData;

public class NotificationInboxResponse {

    /**
     * Boxed, so it reads null when the key is absent.
     */
    @Expose
    @SerializedName("flag")
    private Integer flag;

    @Expose
    @SerializedName("total")
    private Integer total;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Starts empty through the implicit constructor, so getPushes returns an empty list rather
     * than null when "pushes" is missing.
     */
    @Expose
    @SerializedName("pushes")
    private List<NotificationData> pushes = new ArrayList<>();

    public Integer getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public List<NotificationData> getPushes() {
        return pushes;
    }

    public Integer getTotal() {
        return total;
    }

}
