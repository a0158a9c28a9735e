/*
 * Gson model of one map point with an id, coordinates, a title, a type and an image string; two
 * points are equal when their ids are equal.
 */
package product.clicklabs.mivevex.home.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PokestopInfo {

    @SerializedName("id")
    @Expose
    private Integer pokestopId;

    @SerializedName("latitude")
    @Expose
    private Double latitude;

    @SerializedName("longitude")
    @Expose
    private Double longitude;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("type")
    @Expose
    private Integer type;

    @SerializedName("image")
    @Expose
    private String image;

    public Integer getPokestopId() {
        return pokestopId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // The cast and the id lookup sit inside try, so null, an object that is not a
        // PokestopInfo, or one with a null id all give false. If only this object's id is null,
        // Integer.equals(null) also gives false.
        try {
            return ((PokestopInfo) o).getPokestopId().equals(this.getPokestopId());
        } catch (Exception e){
            return false;
        }
    }

}
