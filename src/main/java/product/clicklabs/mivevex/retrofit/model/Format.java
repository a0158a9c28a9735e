/*
 * Maps a text style from JSON: is_bold as an int that reads 0 when absent, plus a color string.
 */
package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class Format {

    @SerializedName("is_bold")
    @Getter private int isBold;

    @SerializedName("color")
    @Getter private String color;

}
