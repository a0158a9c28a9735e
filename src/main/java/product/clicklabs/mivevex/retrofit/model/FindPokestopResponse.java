/*
 * Holds the Gson-parsed reply to a stop lookup: a status flag, a message, and a list of
 * PokestopInfo entries. The list is null when its key is absent.
 */
package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import product.clicklabs.mivevex.home.models.PokestopInfo;

public class FindPokestopResponse {

    @Expose
    @SerializedName("flag")
    @Getter private Integer flag;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    @Getter private List<PokestopInfo> data;

}
