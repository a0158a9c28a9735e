/*
 * Gson model of a leaderboard activity reply: download and first-ride counts, money earned and a
 * date, each read through a getter.
 */
package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaderboardActivityResponse {


    @Expose
    @SerializedName("flag")
    private Integer flag;

    /**
     * The n-prefixed JSON keys map to shorter field names. All three values are boxed, so a
     * missing key gives null.
     */
    @Expose
    @SerializedName("nDownloads")
    private Integer downloads;
    @Expose
    @SerializedName("nFirstRides")
    private Integer firstRides;
    @Expose
    @SerializedName("nMoneyEarned")
    private Double moneyEarned;
    @Expose
    @SerializedName("date")
    private String date;

    public String getDate() {
        return date;
    }

    public Integer getDownloads() {
        return downloads;
    }

    public Integer getFirstRides() {
        return firstRides;
    }

    public Double getMoneyEarned() {
        return moneyEarned;
    }
}
