package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the saved-address reply: the user's saved places. Its Address type also stands for
 * a saved place or point of interest inside the login and find-a-driver replies.
 */
public class FetchUserAddressResponse {

    @Expose
    @SerializedName("flag")
    private int flag;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("addresses")
    private List<Address> addresses;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    /**
     * One saved address or point of interest: its name ("home", "work" or the user's label), the
     * address text, Google place id, coordinates, server id and how often it was used.
     */
    public static class Address {

        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("address")
        private String address;

        @Expose
        @SerializedName("place_id")
        private String placeId;

        @Expose
        @SerializedName("latitude")
        private double latitude;

        @Expose
        @SerializedName("longitude")
        private double longitude;

        @Expose
        @SerializedName("use_count")
        private int useCount;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPlaceId() {
            return placeId;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getUseCount() {
            return useCount;
        }
    }
}
